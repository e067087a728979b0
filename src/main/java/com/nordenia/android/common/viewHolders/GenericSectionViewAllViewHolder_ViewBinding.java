/*
 * Assigns the view-all text view of a GenericSectionViewAllViewHolder from its item view after
 * checking its class. unbind clears it again and may run only once.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericSectionViewAllViewHolder_ViewBinding implements Unbinder {
  private GenericSectionViewAllViewHolder target;

  public GenericSectionViewAllViewHolder_ViewBinding(GenericSectionViewAllViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.i_gsva_text, "field 'mText'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    GenericSectionViewAllViewHolder target = this.target;
    // A repeated unbind throws because the stored holder was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
