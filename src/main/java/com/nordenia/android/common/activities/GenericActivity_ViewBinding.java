/*
 * Binds GenericActivity's title, list and loader views from a view tree by id and clears those
 * fields again on unbind.
 */
package com.nordenia.android.common.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class GenericActivity_ViewBinding implements Unbinder {
  private GenericActivity activity;

  /**
   * Each lookup throws if the id is missing from the view or the view is not of the expected type,
   * so a layout change fails at bind time.
   */
  public GenericActivity_ViewBinding(GenericActivity activity, View view) {
    this.activity = activity;

    activity.mToolbarTitle = Utils.findRequiredViewAsType(view, R.id.p_toolbar_center_title, "field 'mToolbarTitle'", GlobalTextView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.a_gen_rv, "field 'mRecyclerView'", RecyclerView.class);
    activity.mLoader = Utils.findRequiredViewAsType(view, R.id.a_gen_loader, "field 'mLoader'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    GenericActivity target = this.activity;
    // Unbinding is allowed once; the holder reference is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mToolbarTitle = null;
    target.mRecyclerView = null;
    target.mLoader = null;
  }
}
