/*
 * Connects ContestantViewHolder's image and name fields to their views inside the row, failing
 * with an error if either id is absent or has a different view type. unbind clears both fields.
 */
package com.nordenia.android.contestants.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class ContestantViewHolder_ViewBinding implements Unbinder {
  private ContestantViewHolder target;

  public ContestantViewHolder_ViewBinding(ContestantViewHolder target, View source) {
    this.target = target;

    target.mImg = Utils.findRequiredViewAsType(source, R.id.i_cont_img, "field 'mImg'", SimpleDraweeView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.i_cont_name, "field 'mName'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    // Once unbind has run, target is null, so a second call does nothing and the views are
    // released only once.
    if (target != null) {
      target.mImg = null;
      target.mName = null;
      target = null;
    }
  }
}
