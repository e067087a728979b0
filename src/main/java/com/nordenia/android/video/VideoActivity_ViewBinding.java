/*
 * Fills a VideoActivity's view fields by looking each one up by resource id in a source view, and
 * clears them again on unbind. The constructor must run against an inflated layout that holds
 * every listed id, because each lookup is a required one. Unbind may be called once, after which
 * the binding holds no target.
 */
package com.nordenia.android.video;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  /**
   * Each lookup throws if the id is missing or the view is not of the named class, and the quoted
   * string names the field in that error.
   */
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.youTubePlayerView = Utils.findRequiredViewAsType(source, R.id.a_vid_youtube_player_view, "field 'youTubePlayerView'", YouTubePlayerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_vid_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_vid_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.a_vid_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarBack = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_back, "field 'mToolbarBack'", AppCompatImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.p_toolbar_center_title, "field 'mToolbarTitle'", GlobalTextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.a_vid_back, "field 'mBackBtn'", AppCompatImageView.class);
    target.mNoResults = Utils.findRequiredViewAsType(source, R.id.a_vid_no_results, "field 'mNoResults'", GlobalTextView.class);
    target.mNoResultsBtn = Utils.findRequiredViewAsType(source, R.id.a_vid_no_results_btn, "field 'mNoResultsBtn'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding no longer references the activity.
    this.target = null;

    target.youTubePlayerView = null;
    target.mRecyclerView = null;
    target.mLoader = null;
    target.mToolbar = null;
    target.mToolbarBack = null;
    target.mToolbarTitle = null;
    target.mBackBtn = null;
    target.mNoResults = null;
    target.mNoResultsBtn = null;
  }
}
