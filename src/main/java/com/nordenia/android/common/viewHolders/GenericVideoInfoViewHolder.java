/*
 * Shows the details of a video: caption, duration, uploader name with picture, and a like control.
 * Liking is not saved here. The holder posts a ToggleState event on the default EventBus, true for
 * like and false for unlike, and subscribers elsewhere act on it. A guest who taps like gets the
 * control reset, a login message and the registration screen. A guest's unlike posts nothing.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.video.state.ToggleState;

import org.greenrobot.eventbus.EventBus;

public class GenericVideoInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gvi_caption)
    GlobalTextView mCaption;
    @BindView(R.id.i_gvi_duration)
    GlobalTextView mDuration;
    @BindView(R.id.i_gvi_user_name)
    GlobalTextView mUsername;
    @BindView(R.id.i_gvi_user_img)
    SimpleDraweeView mUserImage;
    @BindView(R.id.i_gvi_like)
    LikeButton mLikeButton;

    public GenericVideoInfoViewHolder(View view, final Context context) {
        super(view);
        ButterKnife.bind(this, view);

        mLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // setLiked(false) puts the control back to unliked, so a guest's tap leaves no
                // visible like.
                if (AppUtils.isGuestUser()) {
                    mLikeButton.setLiked(false);
                    AppUtils.showToast(context, context.getString(R.string.login_message_favourite));
                    DeepLinkRouter.openRegistration(context,false);
                } else {
                    EventBus.getDefault().post(new ToggleState(true));
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Only signed-in users post the unlike event; for guests the callback does
                // nothing.
                if (!AppUtils.isGuestUser()) {
                    EventBus.getDefault().post(new ToggleState(false));
                }
            }
        });
    }

    public void bind(ContentComponent component) {
        mCaption.setText(component.getCaption());
        mDuration.setText(component.getDuration());
        // The picture is hidden when there is no uploader or the uploader has no name. Both
        // branches set visibility because the holder is reused across components.
        if (component.getUploader() == null || component.getUploader().getName() == null) {
            mUserImage.setVisibility(View.GONE);
        } else {
            mUserImage.setVisibility(View.VISIBLE);
        }
        // With no uploader the name view gets null instead of being skipped, which replaces a name
        // left from an earlier bind.
        mUsername.setText(component.getUploader() != null ? component.getUploader().getName() : null);
        // The like state shown is taken from the component's favourite flag on each bind.
        mLikeButton.setLiked(component.isFavourite());
    }
}
