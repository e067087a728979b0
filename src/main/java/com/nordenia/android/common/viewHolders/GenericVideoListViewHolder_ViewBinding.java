/*
 * Looks up the title wrapper, title, title link and inner RecyclerView of a
 * GenericVideoListViewHolder by id, checks each view's class and assigns it to the matching field.
 * unbind nulls the four fields and the stored holder.
 */
package com.nordenia.android.common.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericVideoListViewHolder_ViewBinding implements Unbinder {
  private GenericVideoListViewHolder target;

  public GenericVideoListViewHolder_ViewBinding(GenericVideoListViewHolder target, View source) {
    this.target = target;

    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.i_gvl_title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.i_gvl_title, "field 'mTitle'", GlobalTextView.class);
    target.mLink = Utils.findRequiredViewAsType(source, R.id.i_gvl_title_link, "field 'mLink'", GlobalTextView.class);
    // The inner list is checked as a RecyclerView, so a subclass placed under this id also passes.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.i_gvl_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GenericVideoListViewHolder target = this.target;
    // Calling unbind twice throws, as the holder reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleWrapper = null;
    target.mTitle = null;
    target.mLink = null;
    target.mRecyclerView = null;
  }
}
