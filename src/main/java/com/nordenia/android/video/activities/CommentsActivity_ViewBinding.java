/*
 * Assigns CommentsActivity's four bound view fields from a source view by id and nulls them on
 * unbind. Every lookup is a required one, so the layout must contain all four ids. Unbind works
 * once and throws on a repeat call.
 */
package com.nordenia.android.video.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_comment_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoResultsView = Utils.findRequiredViewAsType(source, R.id.a_comment_no_results, "field 'mNoResultsView'", GlobalTextView.class);
    target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.p_ac_input, "field 'mCommentInput'", GlobalEditText.class);
    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.p_ac_send, "field 'mSendBtn'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, which is what makes a repeated unbind fail at the
    // null check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mNoResultsView = null;
    target.mCommentInput = null;
    target.mSendBtn = null;
  }
}
