/*
 * Fills the caption, duration, user name, user picture and like button fields of a
 * GenericVideoInfoViewHolder by looking each up by id in the item view and checking its class.
 * unbind clears all five fields and releases the holder.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericVideoInfoViewHolder_ViewBinding implements Unbinder {
  private GenericVideoInfoViewHolder target;

  public GenericVideoInfoViewHolder_ViewBinding(GenericVideoInfoViewHolder target, View source) {
    this.target = target;

    target.mCaption = Utils.findRequiredViewAsType(source, R.id.i_gvi_caption, "field 'mCaption'", GlobalTextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.i_gvi_duration, "field 'mDuration'", GlobalTextView.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.i_gvi_user_name, "field 'mUsername'", GlobalTextView.class);
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.i_gvi_user_img, "field 'mUserImage'", SimpleDraweeView.class);
    // The like control is checked against LikeButton, so the view under this id must be of that
    // class.
    target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.i_gvi_like, "field 'mLikeButton'", LikeButton.class);
  }

  @Override
  public void unbind() {
    GenericVideoInfoViewHolder target = this.target;
    // The first unbind nulls the stored holder, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaption = null;
    target.mDuration = null;
    target.mUsername = null;
    target.mUserImage = null;
    target.mLikeButton = null;
  }
}
