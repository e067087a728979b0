/*
 * Feeds a list of suggestions to a RecyclerView, one SearchSuggestionViewHolder row per item, with
 * the row count taken from the list size. The list from the constructor is kept as the adapter's
 * own and also handed to every view holder, so clearSuggestions and updateSuggestions change that
 * list in place and then redraw all rows.
 */
package com.nordenia.android.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordenia.android.R;
import com.nordenia.android.search.model.Suggestion;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Suggestion> suggestions;
    private Context context;

    public SuggestionAdapter(List<Suggestion> suggestions, Context context) {
        this.suggestions = suggestions;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_suggestion, parent, false);
        // Every holder gets the same list reference as the adapter, which is what lets in-place
        // updates reach click handling.
        return new SearchSuggestionViewHolder(view, context, suggestions);
    }

    /**
     * The cast in onBindViewHolder holds because onCreateViewHolder creates only
     * SearchSuggestionViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchSuggestionViewHolder)holder).bind(suggestions.get(position));
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    public void clearSuggestions() {
        // Empties the shared list, which is the list object from the first response.
        suggestions.clear();
        notifyDataSetChanged();
    }

    public void updateSuggestions(List<Suggestion> suggestions) {
        // view holders keep a reference to this list, so it is updated in place
        this.suggestions.clear();
        this.suggestions.addAll(suggestions);
        notifyDataSetChanged();
    }

}
