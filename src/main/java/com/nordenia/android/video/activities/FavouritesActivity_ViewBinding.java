/*
 * Binds FavouritesActivity's list, loader and empty-state view from a source view by id and clears
 * them on unbind. All three ids must be present in the layout, because each lookup is a required
 * one and throws otherwise.
 */
package com.nordenia.android.video.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class FavouritesActivity_ViewBinding implements Unbinder {
  private FavouritesActivity target;

  public FavouritesActivity_ViewBinding(FavouritesActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_fav_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_fav_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mNoResultsView = Utils.findRequiredViewAsType(source, R.id.a_fav_no_results, "field 'mNoResultsView'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    FavouritesActivity target = this.target;
    // Unbinding twice throws here, since the first call nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLoader = null;
    target.mNoResultsView = null;
  }
}
