/*
 * Looks up the image, caption and duration views of a VideoListEntityViewHolder by id in the row
 * view and stores them in its fields. unbind nulls them again and throws if it is called a second
 * time.
 */
package com.nordenia.android.common.viewHolders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class VideoListEntityViewHolder_ViewBinding implements Unbinder {
    private VideoListEntityViewHolder target;

    public VideoListEntityViewHolder_ViewBinding(VideoListEntityViewHolder target, View source) {
        this.target = target;

        // Throws if an id is missing from source or its view is not of the expected class.
        target.mImage = Utils.findRequiredViewAsType(source, R.id.i_gvle_img, "field 'mImage'", SimpleDraweeView.class);
        target.mCaption = Utils.findRequiredViewAsType(source, R.id.i_gvle_caption, "field 'mCaption'", GlobalTextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.i_gvle_duration, "field 'mDuration'", GlobalTextView.class);
    }

    @Override
    public void unbind() {
        VideoListEntityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImage = null;
        target.mCaption = null;
        target.mDuration = null;
    }
}
