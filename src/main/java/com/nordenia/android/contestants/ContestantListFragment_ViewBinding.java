/*
 * Assigns the fragment's mRecyclerView field from the view with id f_cl_rv in the given root, and
 * sets it back to null on unbind. Unbind drops its target reference first, so a second unbind
 * throws IllegalStateException.
 */
package com.nordenia.android.contestants;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;

public class ContestantListFragment_ViewBinding implements Unbinder {
  private ContestantListFragment target;

  public ContestantListFragment_ViewBinding(ContestantListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.f_cl_rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContestantListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
