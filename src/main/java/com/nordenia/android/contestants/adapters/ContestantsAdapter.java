/*
 * Adapts a list of Contestant objects to a RecyclerView, with one item_contestant row per entry.
 * Every row is a ContestantViewHolder that also receives the adapter's context and the whole list,
 * and onBindViewHolder hands it the contestant at its position. The list is stored by reference,
 * so the item count follows the caller's list.
 */
package com.nordenia.android.contestants.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.android.R;
import com.nordenia.android.contestants.models.Contestant;
import com.nordenia.android.contestants.viewHolders.ContestantViewHolder;

import java.util.List;

public class ContestantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Contestant> contestants;
    private Context context;

    public ContestantsAdapter(List<Contestant> contestants, Context context) {
        this.contestants = contestants;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contestant, parent, false);
        // Every view type gets the same holder class, which is what makes the cast in
        // onBindViewHolder valid.
        return new ContestantViewHolder(root, context, contestants);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is below getItemCount(), so get() stays within the list.
        Contestant content = contestants.get(position);

        ContestantViewHolder vh = (ContestantViewHolder) holder;
        vh.bind(content);
    }

    @Override
    public int getItemCount() {
        return contestants.size();
    }
}
