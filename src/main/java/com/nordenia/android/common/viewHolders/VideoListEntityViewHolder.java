/*
 * Shows one Video in a RecyclerView row as a thumbnail, caption and duration, and opens that
 * video's deep link when the row is tapped. The click listener is set once in the constructor. It
 * finds the video by the holder's adapter position in the shared videos list, so that list must
 * match the adapter's data. bind only fills the views.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.models.Video;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;

import java.util.List;

public class VideoListEntityViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gvle_img)
    SimpleDraweeView mImage;

    @BindView(R.id.i_gvle_caption)
    GlobalTextView mCaption;

    @BindView(R.id.i_gvle_duration)
    GlobalTextView mDuration;

    public VideoListEntityViewHolder(View view, final Context context, final List<Video> videos) {
        super(view);
        ButterKnife.bind(this, view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while the holder has no adapter position, such as while its item is
                // being removed.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                DeepLinkRouter.open("video/" + videos.get(getAdapterPosition()).getId(), context);
            }
        });

    }

    public void bind(Video video) {
        mCaption.setText(video.getCaption());
        mDuration.setText(video.getDuration());

        mImage.setImageURI(AppUtils.getThumbnailUrl(video.getId()));
    }
}
