/*
 * Shows a live TV tile: an optional title and a video thumbnail whose image address is derived
 * from the component's video id. Tapping the video area opens the live TV screen through
 * DeepLinkRouter whatever the row position, so no component lookup is needed on click. bind can
 * run repeatedly as the holder is reused.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;

import java.util.List;

public class GenericLiveTvViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gltv_video)
    RelativeLayout mVideoWrapper;
    @BindView(R.id.i_gltv_img)
    SimpleDraweeView mImage;
    @BindView(R.id.i_gltv_title_wrapper)
    RelativeLayout mTitleWrapper;
    @BindView(R.id.i_gltv_title)
    GlobalTextView mTitle;
    @BindView(R.id.i_gltv_title_link)
    GlobalTextView mLink;

    public GenericLiveTvViewHolder(View view, final Context context, final List<ContentComponent> components) {
        super(view);
        ButterKnife.bind(this, view);
        mVideoWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkRouter.openLiveTv(context);
            }
        });
    }

    public void bind(ContentComponent component){
        // Both branches set visibility, so a reused holder that hid the title for an earlier
        // component shows it again when the new one has a title.
        if(TextUtils.isEmpty(component.getTitle())){
            mTitleWrapper.setVisibility(View.GONE);
        }else{
            mTitleWrapper.setVisibility(View.VISIBLE);
            mTitle.setText(component.getTitle());
        }
        // The component must carry a video, since its id is read without a check to build the
        // thumbnail address.
        mImage.setImageURI(AppUtils.getYoutubeThumbnailUrl(component.getVideo().getId()));
    }
}
