/*
 * Connects SearchActivity's four view fields to the views in a layout and clears them again on
 * unbind. The constructor looks up each id under the given source view and fails when a view is
 * missing or of the wrong type. unbind nulls the same fields and may be called once.
 */
package com.nordenia.android.search;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.a_search_back, "field 'mBack'", AppCompatImageView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.a_search_input, "field 'mInput'", GlobalEditText.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.a_search_clear, "field 'mClear'", AppCompatImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_search_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mInput = null;
    target.mClear = null;
    target.mRecyclerView = null;
  }
}
