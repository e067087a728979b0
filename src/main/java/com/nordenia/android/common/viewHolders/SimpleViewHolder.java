/*
 * A RecyclerView holder that only wraps the given row view, with no bound fields or listeners of
 * its own.
 */
package com.nordenia.android.common.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View view) {
        super(view);
    }
}
