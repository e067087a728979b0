/*
 * Feeds the voting list to a RecyclerView from one mixed list of objects, picking a row layout by
 * each item's class. VotingCount items become the count header, Contestant items become contestant
 * rows, and anything else becomes an empty placeholder row. The same list instance is shared with
 * the activity through getItems and with every contestant holder, which reads contestants out of
 * it by adapter position.
 */
package com.nordenia.android.voting.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.android.R;
import com.nordenia.android.common.listeners.OnIntSelectedListener;
import com.nordenia.android.common.viewHolders.SimpleViewHolder;
import com.nordenia.android.contestants.models.Contestant;
import com.nordenia.android.voting.models.VotingCount;
import com.nordenia.android.voting.viewHolders.VotingContestantViewHolder;
import com.nordenia.android.voting.viewHolders.VotingCountViewHolder;

import java.util.List;

public class VotingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Object> items;
    private OnIntSelectedListener listener;
    private Context context;

    public VotingAdapter(List<Object> items, OnIntSelectedListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    /**
     * Type codes are 1 for the header, 2 for a contestant and -1 for any other object;
     * onCreateViewHolder depends on these same numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof VotingCount) {
            return 1;
        }
        if (items.get(position) instanceof Contestant) {
            return 2;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Both -1 and the default branch fall back to the empty placeholder row, so an unknown
        // item type never leaves viewHolder unset.
        if (viewType == -1) {
            view = inflater.inflate(R.layout.view_dummy_recyclerview_child, parent, false);
            viewHolder = new SimpleViewHolder(view);
        } else {
            switch (viewType) {
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voting_count, parent, false);
                    viewHolder = new VotingCountViewHolder(view);
                    break;
                case 2:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voting_contestant, parent, false);
                    // Contestant holders receive the live items list and the listener, so their
                    // click handlers can look up the row's contestant and report the tapped
                    // position.
                    viewHolder = new VotingContestantViewHolder(view, context, listener, items);
                    break;
                default:
                    view = inflater.inflate(R.layout.view_dummy_recyclerview_child, parent, false);
                    viewHolder = new SimpleViewHolder(view);
                    break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes by holder class rather than view type; placeholder holders are left exactly
        // as inflated.
        if (holder instanceof VotingCountViewHolder) {
            ((VotingCountViewHolder) holder).bind((VotingCount) items.get(position));
        } else if (holder instanceof VotingContestantViewHolder) {
            ((VotingContestantViewHolder) holder).bind((Contestant) items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the field itself, so the activity's reads and in-place changes act on the very list
     * the adapter displays.
     */
    public List<Object> getItems() {
        return items;
    }
}
