/*
 * Holds one row of the suggestion list: bind shows a suggestion's caption, and a click opens the
 * video for that row through the deep-link router. The list passed in is the adapter's own list,
 * so a click reads the suggestion at the row's position when clicked rather than the one last
 * bound.
 */
package com.nordenia.android.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.search.model.Suggestion;

import java.util.List;

public class SearchSuggestionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.i_ss_text) GlobalTextView mText;

    public SearchSuggestionViewHolder(final View itemView, final Context context, final List<Suggestion> suggestions) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at click time; a suggestion with id
                // "abc" opens the route "video/abc".
                DeepLinkRouter.open("video/" + suggestions.get(getAdapterPosition()).getVideoId(), context);
                // The search screen closes after navigating, so going back skips it.
                if (context instanceof SearchActivity) {
                    ((SearchActivity) context).finish();
                }
            }
        });
    }

    public void bind(Suggestion data) {
        mText.setText(data.getCaption());
    }
}
