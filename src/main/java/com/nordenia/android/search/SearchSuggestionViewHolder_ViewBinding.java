/*
 * Connects SearchSuggestionViewHolder's caption field to its view in a row layout and clears it on
 * unbind. A missing view or one of the wrong type makes the constructor fail.
 */
package com.nordenia.android.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class SearchSuggestionViewHolder_ViewBinding implements Unbinder {
  private SearchSuggestionViewHolder target;

  public SearchSuggestionViewHolder_ViewBinding(SearchSuggestionViewHolder target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.i_ss_text, "field 'mText'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    SearchSuggestionViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
