/*
 * Assigns the five views of a GenericVideoViewHolder, found by id in the row view, to its fields,
 * and unbind clears them. unbind can succeed only once: it nulls target first, so a second call
 * throws IllegalStateException.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericVideoViewHolder_ViewBinding implements Unbinder {
    private GenericVideoViewHolder target;

    public GenericVideoViewHolder_ViewBinding(GenericVideoViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or its view has another class, so
        // the layout must contain all five ids.
        target.mVideoWrapper = Utils.findRequiredViewAsType(source, R.id.i_gv_video, "field 'mVideoWrapper'", RelativeLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.i_gv_img, "field 'mImage'", SimpleDraweeView.class);
        target.mTitleWrapper = Utils.findRequiredViewAsType(source, R.id.i_gv_title_wrapper, "field 'mTitleWrapper'", RelativeLayout.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.i_gv_title, "field 'mTitle'", GlobalTextView.class);
        target.mLink = Utils.findRequiredViewAsType(source, R.id.i_gv_title_link, "field 'mLink'", GlobalTextView.class);
    }

    @Override
    public void unbind() {
        GenericVideoViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the null check
        // above.
        this.target = null;

        target.mVideoWrapper = null;
        target.mImage = null;
        target.mTitleWrapper = null;
        target.mTitle = null;
        target.mLink = null;
    }
}
