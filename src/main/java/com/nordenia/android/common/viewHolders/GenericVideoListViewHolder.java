/*
 * Shows a titled row holding a horizontal list of videos, with an optional link that opens the
 * component's href. The inner RecyclerView and its VideoListAdapter are created on the first bind
 * and then kept. Later binds of a recycled holder only swap the new video list into the same
 * adapter. A tap on the link finds its component by this holder's adapter position in the list
 * given at construction.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.adapters.VideoListAdapter;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;

import java.util.List;

public class GenericVideoListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gvl_title_wrapper)
    RelativeLayout mTitleWrapper;
    @BindView(R.id.i_gvl_title)
    GlobalTextView mTitle;
    @BindView(R.id.i_gvl_title_link)
    GlobalTextView mLink;
    @BindView(R.id.i_gvl_rv)
    RecyclerView mRecyclerView;

    private Context context;
    private VideoListAdapter adapter;

    public GenericVideoListViewHolder(View view, final Context context, final List<ContentComponent> components) {
        super(view);
        this.context = context;
        ButterKnife.bind(this, view);
        mLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the row has no adapter position, which would otherwise
                // index the list with -1.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                DeepLinkRouter.open(components.get(getAdapterPosition()).getHref().getLink(), context);
            }
        });
    }

    public void bind(ContentComponent component) {

        // The title bar is hidden only when there is neither a title nor an href. For example, an
        // href with empty text and no title keeps the bar visible, but the title and the link
        // inside it are both hidden.
        if (TextUtils.isEmpty(component.getTitle()) && component.getHref() == null) {
            mTitleWrapper.setVisibility(View.GONE);
        } else {
            mTitleWrapper.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(component.getTitle())) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(component.getTitle());
        }else{
            mTitle.setVisibility(View.GONE);
        }

        // The link needs both an href and non-empty text; otherwise it is removed from the layout.
        if (component.getHref() == null || TextUtils.isEmpty(component.getHref().getText())) {
            mLink.setVisibility(View.GONE);
        } else {
            mLink.setVisibility(View.VISIBLE);
            mLink.setText(component.getHref().getText());
        }

        // The layout manager and adapter are set once per holder, so a recycled holder reuses them
        // and only passes in the new videos.
        if (adapter == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new VideoListAdapter(component.getVideos(), context);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setVideos(component.getVideos());
        }
    }
}
