/*
 * Looks up the eight views of the contestant screen by id in a given root and assigns them to the
 * activity's fields, then sets those fields back to null on unbind. Utils.findRequiredViewAsType
 * fails when an id is absent or the view has another type, and the description string names the
 * field in that error. Unbind clears its own target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package com.nordenia.android.contestants.activities;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ContestantActivity_ViewBinding implements Unbinder {
  private ContestantActivity target;

  public ContestantActivity_ViewBinding(ContestantActivity target, View source) {
    this.target = target;

    // Each lookup sets one field independently, so the order of these assignments has no effect.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.a_cont_img, "field 'mImg'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.a_cont_name, "field 'mName'", GlobalTextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.a_cont_place, "field 'mPlace'", GlobalTextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_cont_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_cont_loader, "field 'mLoader'", CircularProgressBar.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.a_cont_content, "field 'mContent'", NestedScrollView.class);
    target.mVideoSectionTitle = Utils.findRequiredViewAsType(source, R.id.a_cont_video_section_title, "field 'mVideoSectionTitle'", GlobalTextView.class);
    target.mVideoSectionNoVideos = Utils.findRequiredViewAsType(source, R.id.a_cont_video_section_no_videos, "field 'mVideoSectionNoVideos'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before this.target is nulled, so the view fields below can
    // still be cleared through it.
    ContestantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mName = null;
    target.mPlace = null;
    target.mRecyclerView = null;
    target.mLoader = null;
    target.mContent = null;
    target.mVideoSectionTitle = null;
    target.mVideoSectionNoVideos = null;
  }
}
