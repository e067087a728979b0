/*
 * Finds the title view of a GenericSectionTitleViewHolder by id, checks that it is a
 * GlobalTextView and stores it in the holder. unbind nulls that field and forgets the holder.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericSectionTitleViewHolder_ViewBinding implements Unbinder {
  private GenericSectionTitleViewHolder target;

  public GenericSectionTitleViewHolder_ViewBinding(GenericSectionTitleViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.i_gst_title, "field 'mTitle'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    GenericSectionTitleViewHolder target = this.target;
    // A second unbind throws, since the holder reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
