/*
 * Fills the three annotated view fields of a GenericAddCommentViewHolder by looking each up in the
 * item view by resource id and expected class. unbind clears them again. The binding keeps its
 * holder only until unbind, which may run once.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericAddCommentViewHolder_ViewBinding implements Unbinder {
  private GenericAddCommentViewHolder target;

  public GenericAddCommentViewHolder_ViewBinding(GenericAddCommentViewHolder target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.i_gac_img, "field 'mImg'", SimpleDraweeView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.i_gac_input, "field 'mInput'", GlobalEditText.class);
    target.mSendBtn = Utils.findRequiredViewAsType(source, R.id.i_gac_send, "field 'mSendBtn'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    GenericAddCommentViewHolder target = this.target;
    // A second unbind finds the holder reference already null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mInput = null;
    target.mSendBtn = null;
  }
}
