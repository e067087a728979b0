/*
 * Shows a flat list of Video objects, each in the same row layout and holder. setVideos swaps the
 * whole list and redraws every row.
 */
package com.nordenia.android.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nordenia.android.R;
import com.nordenia.android.common.models.Video;
import com.nordenia.android.common.viewHolders.VideoListEntityViewHolder;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Video> videos;

    public VideoListAdapter(List<Video> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type, so viewType is ignored. Each holder also receives the
        // list that is current when it is created.
        return new VideoListEntityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_generic_video_list_entity, parent, false), this.context, this.videos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VideoListEntityViewHolder) holder).bind(this.videos.get(position));
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    /**
     * Replaces the reference rather than copying, then refreshes every row. Holders created
     * earlier still hold the list they were given in onCreateViewHolder.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }
}
