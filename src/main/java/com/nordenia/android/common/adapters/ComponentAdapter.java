/*
 * Renders a mixed list of ContentComponent items, each with its own row layout. getItemViewType
 * maps an item's component type to an integer code, onCreateViewHolder inflates the layout for
 * that code, and onBindViewHolder dispatches on the holder's class. The single items list is
 * shared with several holders and with callers of getItems. The add and insert methods change that
 * list and then notify the RecyclerView of exactly the affected positions.
 */
package com.nordenia.android.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.android.R;
import com.nordenia.android.common.listeners.OnStringSelectedListener;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.viewHolders.GenericAddCommentViewHolder;
import com.nordenia.android.common.viewHolders.GenericCommentViewHolder;
import com.nordenia.android.common.viewHolders.GenericLiveTvViewHolder;
import com.nordenia.android.common.viewHolders.GenericSectionTitleViewHolder;
import com.nordenia.android.common.viewHolders.GenericSectionViewAllViewHolder;
import com.nordenia.android.common.viewHolders.GenericUserNoteViewHolder;
import com.nordenia.android.common.viewHolders.GenericVideoInfoViewHolder;
import com.nordenia.android.common.viewHolders.GenericVideoListViewHolder;
import com.nordenia.android.common.viewHolders.GenericVideoSummaryViewHolder;
import com.nordenia.android.common.viewHolders.GenericVideoViewHolder;
import com.nordenia.android.common.viewHolders.SimpleViewHolder;
import com.nordenia.android.common.viewHolders.VotingViewHolder;

import java.util.List;

public class ComponentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context given by the caller, passed to holders. Layouts are inflated with the parent's
     * own context instead.
     */
    private Context context;
    /**
     * This same instance goes to several holders and is returned by getItems, so changes made
     * through any of them are seen by all. The add methods need it to be mutable.
     */
    private List<ContentComponent> items;
    /**
     * Null when the two-argument constructor is used.
     */
    private OnStringSelectedListener listener;

    public ComponentAdapter(List<ContentComponent> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public ComponentAdapter(List<ContentComponent> items, Context context, OnStringSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each code here must match getItemViewType. For example, LIVE maps to 11, which inflates the
     * live TV layout. A null or unmapped type gives -1 and reaches the default placeholder row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the parent's layout params while
        // leaving the attaching to RecyclerView.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_generic_video, parent, false);
                return new GenericVideoViewHolder(view, this.context, this.items);
            case 2:
                view = inflater.inflate(R.layout.item_generic_video_list, parent, false);
                return new GenericVideoListViewHolder(view, this.context, this.items);
            case 3:
                view = inflater.inflate(R.layout.item_generic_video_summary, parent, false);
                return new GenericVideoSummaryViewHolder(view, this.context, this.items);
            case 4:
                view = inflater.inflate(R.layout.item_generic_user_note, parent, false);
                return new GenericUserNoteViewHolder(view, this.context);
            case 5:
                view = inflater.inflate(R.layout.item_generic_video_info, parent, false);
                return new GenericVideoInfoViewHolder(view, this.context);
            case 6:
                view = inflater.inflate(R.layout.item_generic_section_title, parent, false);
                return new GenericSectionTitleViewHolder(view);
            case 7:
                view = inflater.inflate(R.layout.item_generic_section_view_all, parent, false);
                return new GenericSectionViewAllViewHolder(view, this.context, this.items);
            case 8:
                view = inflater.inflate(R.layout.item_generic_comment, parent, false);
                return new GenericCommentViewHolder(view);
            case 9:
                view = inflater.inflate(R.layout.item_generic_add_comment, parent, false);
                // Only this holder receives the OnStringSelectedListener. With the two-argument
                // constructor it gets null.
                return new GenericAddCommentViewHolder(view, this.context, this.listener);
            case 10:
                view = inflater.inflate(R.layout.item_generic_voting_banner, parent, false);
                return new VotingViewHolder(view, this.context, this.items);
            case 11:
                view = inflater.inflate(R.layout.item_generic_live_tv, parent, false);
                return new GenericLiveTvViewHolder(view, this.context, this.items);
            default:
                return new SimpleViewHolder(inflater.inflate(R.layout.view_dummy_recyclerview_child, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type. The video-with-summary holder gets the
        // item's video plus its favourite flag, which GenericActivity flips before calling
        // notifyItemChanged. The add-comment holder only reloads the profile image and reads no
        // item data.
        if (holder instanceof GenericVideoViewHolder) {
            ((GenericVideoViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericLiveTvViewHolder) {
            ((GenericLiveTvViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericVideoListViewHolder) {
            ((GenericVideoListViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericVideoSummaryViewHolder) {
            ((GenericVideoSummaryViewHolder) holder).bind(this.items.get(position).getVideo(), this.items.get(position).isFavourite());
        } else if (holder instanceof GenericUserNoteViewHolder) {
            ((GenericUserNoteViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericVideoInfoViewHolder) {
            ((GenericVideoInfoViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericSectionTitleViewHolder) {
            ((GenericSectionTitleViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericSectionViewAllViewHolder) {
            ((GenericSectionViewAllViewHolder) holder).bind(this.items.get(position));
        } else if (holder instanceof GenericCommentViewHolder) {
            ((GenericCommentViewHolder) holder).bind(this.items.get(position).getComment());
        } else if (holder instanceof GenericAddCommentViewHolder) {
            ((GenericAddCommentViewHolder) holder).loadProfileImage();
        }
    }

    /**
     * For example, an item whose type is COMMENT returns 8, is built as a
     * GenericCommentViewHolder, and is bound with getComment(). The codes need not follow enum
     * order: VOTING_BANNER is 10 and LIVE is 11.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position).getComponentType() == null) {
            return -1;
        }
        switch (this.items.get(position).getComponentType()) {
            case VIDEO:
                return 1;
            case VIDEO_LIST:
                return 2;
            case VIDEO_WITH_SUMMARY:
                return 3;
            case USER_NOTE:
                return 4;
            case VIDEO_INFO:
                return 5;
            case SECTION_TITLE:
                return 6;
            case SECTION_VIEW_ALL:
                return 7;
            case COMMENT:
                return 8;
            case ADD_COMMENT:
                return 9;
            case LIVE:
                return 11;
            case VOTING_BANNER:
                return 10;
            // Any enum value without its own case falls back to the placeholder row.
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the live list, not a copy; a caller that changes an element must notify the adapter
     * itself.
     */
    public List<ContentComponent> getItems() {
        return this.items;
    }

    /**
     * The new item is the last one, so its position is the count after adding: 5 items become 6
     * and position 5 is notified.
     */
    public void addItem(ContentComponent component) {
        this.items.add(component);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Later items shift down by one. A position outside 0..size makes List.add throw before any
     * notification.
     */
    public void insertItem(ContentComponent component, int position) {
        this.items.add(position, component);
        notifyItemInserted(position);
    }

    public void addItems(List<ContentComponent> contentComponents) {
        // The size is read before addAll so the notified range starts at the first new item: 4
        // existing plus 3 new notifies positions 4 to 6. An empty input notifies a range of 0.
        int oldSize = this.items.size();
        this.items.addAll(contentComponents);
        notifyItemRangeInserted(oldSize, contentComponents.size());
    }
}
