/*
 * Resolves the title, text and image views of a GenericUserNoteViewHolder by id, checking each
 * against its declared class, and writes them into the holder. unbind nulls the same three fields
 * and the stored holder.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericUserNoteViewHolder_ViewBinding implements Unbinder {
  private GenericUserNoteViewHolder target;

  public GenericUserNoteViewHolder_ViewBinding(GenericUserNoteViewHolder target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.i_gun_title, "field 'mTitle'", GlobalTextView.class);
    target.mText = Utils.findRequiredViewAsType(source, R.id.i_gun_text, "field 'mText'", GlobalTextView.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.i_gun_img, "field 'mImg'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    GenericUserNoteViewHolder target = this.target;
    // Guards against a repeated unbind: the holder reference is null after the first call, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mText = null;
    target.mImg = null;
  }
}
