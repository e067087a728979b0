/*
 * Resolves the five views of a GenericLiveTvViewHolder by resource id and expected class, then
 * assigns them to the holder's fields: the video wrapper, image, title wrapper, title and title
 * link. unbind reverses this by nulling each field and forgetting the holder.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericLiveTvViewHolder_ViewBinding implements Unbinder {
  private GenericLiveTvViewHolder target;

  public GenericLiveTvViewHolder_ViewBinding(GenericLiveTvViewHolder target, View source) {
    this.target = target;

    // The string names the target field, so a missing view or one of the wrong class is reported
    // against that field.
    target.mVideoWrapper = Utils.findRequiredViewAsType(source, R.id.i_gltv_video, "field 'mVideoWrapper'", RelativeLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.i_gltv_img, "field 'mImage'", SimpleDraweeView.class);
    target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.i_gltv_title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.i_gltv_title, "field 'mTitle'", GlobalTextView.class);
    target.mLink = Utils.findRequiredViewAsType(source, R.id.i_gltv_title_link, "field 'mLink'", GlobalTextView.class);
  }

  @Override
  public void unbind() {
    GenericLiveTvViewHolder target = this.target;
    // A null holder means unbind already ran, so it throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoWrapper = null;
    target.mImage = null;
    target.mTitleWrapper = null;
    target.mTitle = null;
    target.mLink = null;
  }
}
