/*
 * Shows one video content component in a RecyclerView row: a thumbnail, an optional title and an
 * optional link text. The constructor binds the views and installs the click listeners once per
 * holder. Each listener reads the holder's adapter position at click time and uses it to index the
 * shared items list, so that list must stay in step with the adapter. bind only sets visibility,
 * text and image for the item the row currently shows.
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

public class GenericVideoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gv_video)
    RelativeLayout mVideoWrapper;

    @BindView(R.id.i_gv_img)
    SimpleDraweeView mImage;

    @BindView(R.id.i_gv_title_wrapper)
    RelativeLayout mTitleWrapper;

    @BindView(R.id.i_gv_title)
    GlobalTextView mTitle;

    @BindView(R.id.i_gv_title_link)
    GlobalTextView mLink;

    public GenericVideoViewHolder(View view, final Context context, final List<ContentComponent> items) {
        super(view);
        ButterKnife.bind(this, view);

        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A holder whose item was removed or not yet laid out reports NO_POSITION, so the
                // click does nothing rather than index the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                DeepLinkRouter.open(items.get(getAdapterPosition()).getHref().getLink(), context);
            }
        });

        mVideoWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Builds the deep link path from the video id; for example, id 42 gives
                // "video/42".
                DeepLinkRouter.open("video/" + items.get(getAdapterPosition()).getVideo().getId(), context);
            }
        });
    }

    public void bind(ContentComponent content) {

        // show or hide video title wrapper
        if (TextUtils.isEmpty(content.getTitle()) && content.getHref() == null) {
            // The wrapper is hidden only when the title is empty and href is null. A non-null href
            // with empty text keeps the wrapper visible even though the link itself is hidden
            // below.
            mTitleWrapper.setVisibility(View.GONE);
        } else {
            mTitleWrapper.setVisibility(View.VISIBLE);
        }

        // video title
        if (!TextUtils.isEmpty(content.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(content.getTitle());
        } else {
            mTitle.setVisibility(View.GONE);
        }

        // video link
        if (content.getHref() != null && !TextUtils.isEmpty(content.getHref().getText())) {
            mLink.setVisibility(View.VISIBLE);
            mLink.setText(content.getHref().getText());
        } else {
            mLink.setVisibility(View.GONE);
        }

        // video thumbnail
        mImage.setImageURI(AppUtils.getThumbnailUrl(content.getVideo().getId()));
    }
}
