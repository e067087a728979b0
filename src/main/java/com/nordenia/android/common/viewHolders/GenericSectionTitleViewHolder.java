/*
 * Shows a section heading: bind copies the component's title into the single text view, replacing
 * any title left from an earlier use of the holder.
 */
package com.nordenia.android.common.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericSectionTitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gst_title)
    GlobalTextView mTitle;

    /**
     * Views are wired once here; bind may then run many times as the row is recycled.
     */
    public GenericSectionTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ContentComponent component) {
        mTitle.setText(component.getTitle());
    }
}
