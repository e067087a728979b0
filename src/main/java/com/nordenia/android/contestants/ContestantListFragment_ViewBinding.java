package com.nordenia.android.contestants;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.nordenia.android.R;

public class ContestantListFragment_ViewBinding implements Unbinder {
  private ContestantListFragment target;

  public ContestantListFragment_ViewBinding(ContestantListFragment target, View source) {
    this.target = target;

    // The id and the field name here must match the @BindView annotation on mRecyclerView in
    // ContestantListFragment.
    target.mRecyclerView = a_2.a(source, R.id.f_cl_rv, "field 'mRecyclerView'", RecyclerView.class);
  }
}
