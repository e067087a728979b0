/*
 * Shows one video in a list: thumbnail, caption, duration, view count and a like control. Tapping
 * the row opens that video through DeepLinkRouter and finishes the current screen when it is a
 * VideoActivity. Like and unlike add or remove a favourite through FirebaseHelper for the video of
 * the component at this holder's adapter position. The liked state shown comes from bind's
 * argument, not from the component list.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.models.Video;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.video.VideoActivity;

import java.util.List;

public class GenericVideoSummaryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gvs_img)
    SimpleDraweeView mImage;
    @BindView(R.id.i_gvs_caption)
    GlobalTextView mCaption;
    @BindView(R.id.i_gvs_duration)
    GlobalTextView mDuration;
    @BindView(R.id.i_gvs_views)
    GlobalTextView mViews;
    @BindView(R.id.i_gvs_like)
    LikeButton mLikeButton;

    public GenericVideoSummaryViewHolder(View itemView, final Context context, final List<ContentComponent> components) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The path is built from the component's video id, so a video with id 42 opens
                // "video/42".
                DeepLinkRouter.open("video/" + components.get(getAdapterPosition()).getVideo().getId(), context);
                // Finishing a VideoActivity removes it from the back stack, so the newly opened
                // video takes its place instead of stacking above it.
                if(context instanceof VideoActivity){
                    ((VideoActivity) context).finish();
                }
            }
        });
        mLikeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Guests get the control reset to unliked, a login message and the registration
                // screen, and nothing is written to favourites.
                if (AppUtils.isGuestUser()) {
                    mLikeButton.setLiked(false);
                    AppUtils.showToast(context, context.getString(R.string.login_message_favourite));
                    DeepLinkRouter.openRegistration(context,false);
                } else {
                    // The position check sits inside the non-guest branch, so guests are handled
                    // even when the row has no adapter position.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    FirebaseHelper.addFavourite(components.get(getAdapterPosition()).getVideo().getId());
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // Unlike has no guest check; it removes the favourite for any user whenever the
                // row has a valid position.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                FirebaseHelper.removeFavourite(components.get(getAdapterPosition()).getVideo().getId());
            }
        });
    }

    public void bind(Video video, boolean liked){
        mCaption.setText(video.getCaption());
        // Duration and views are strings, and an empty value or the literal "0" hides the view.
        // For example, views "0" hides the count, while views "12" shows "12".
        if(!TextUtils.isEmpty(video.getDuration()) && !video.getDuration().equalsIgnoreCase("0")){
            mDuration.setVisibility(View.VISIBLE);
            mDuration.setText(video.getDuration());
        }else{
            mDuration.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(video.getViews()) && !video.getViews().equalsIgnoreCase("0")) {
            mViews.setVisibility(View.VISIBLE);
            mViews.setText(video.getViews());
        }else{
            mViews.setVisibility(View.GONE);
        }
        // The like state is set from the caller's flag before the thumbnail loads, so a recycled
        // row does not keep an earlier video's like.
        mLikeButton.setLiked(liked);
        // The thumbnail address is derived from the video id by AppUtils.getThumbnailUrl.
        mImage.setImageURI(AppUtils.getThumbnailUrl(video.getId()));
    }
}
