/*
 * Wires the five views of a GenericVideoSummaryViewHolder to its fields from a row layout, and
 * clears them again. The constructor looks up each view by id and casts it. unbind nulls the
 * fields so the holder stops referencing the views, and it can succeed only once per binding.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.like.LikeButton;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericVideoSummaryViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs and null afterwards, which is how a second unbind call is detected.
     */
    private GenericVideoSummaryViewHolder target;

    public GenericVideoSummaryViewHolder_ViewBinding(GenericVideoSummaryViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class, and names the field in its message.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.i_gvs_img, "field 'mImage'", SimpleDraweeView.class);
        target.mCaption = Utils.findRequiredViewAsType(source, R.id.i_gvs_caption, "field 'mCaption'", GlobalTextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.i_gvs_duration, "field 'mDuration'", GlobalTextView.class);
        target.mViews = Utils.findRequiredViewAsType(source, R.id.i_gvs_views, "field 'mViews'", GlobalTextView.class);
        target.mLikeButton = Utils.findRequiredViewAsType(source, R.id.i_gvs_like, "field 'mLikeButton'", LikeButton.class);
    }

    @Override
    public void unbind() {
        GenericVideoSummaryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mCaption = null;
        target.mDuration = null;
        target.mViews = null;
        target.mLikeButton = null;
    }
}
