/*
 * Looks up the four views of a GenericCommentViewHolder in its item view by id, checks each
 * against the expected class, and stores them in the holder's fields. unbind sets those fields
 * back to null and drops the holder.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericCommentViewHolder_ViewBinding implements Unbinder {
  private GenericCommentViewHolder target;

  public GenericCommentViewHolder_ViewBinding(GenericCommentViewHolder target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.i_gc_img, "field 'mImg'", SimpleDraweeView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.i_gc_text, "field 'mText'", GlobalTextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.i_gc_user_name, "field 'mName'", GlobalTextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.i_gc_time, "field 'mTime'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    GenericCommentViewHolder target = this.target;
    // The holder reference is nulled right after this check, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mText = null;
    target.mName = null;
    target.mTime = null;
  }
}
