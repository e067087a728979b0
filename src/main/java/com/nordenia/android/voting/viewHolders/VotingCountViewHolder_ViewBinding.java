/*
 * Connects VotingCountViewHolder's container, remaining-count text and max message to the row's
 * views by id, and clears them on unbind.
 */
package com.nordenia.android.voting.viewHolders;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class VotingCountViewHolder_ViewBinding implements Unbinder {
    private VotingCountViewHolder target;

    public VotingCountViewHolder_ViewBinding(VotingCountViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row layout or the view has a different
        // type.
        target.mCountContainer = Utils.findRequiredViewAsType(source, R.id.i_vcnt_count_container, "field 'mCountContainer'", RelativeLayout.class);
        target.mRemainingCount = Utils.findRequiredViewAsType(source, R.id.i_vcnt_remaining_count, "field 'mRemainingCount'", GlobalTextView.class);
        target.mMaxText = Utils.findRequiredViewAsType(source, R.id.i_vcnt_max_text, "field 'mMaxText'", GlobalTextView.class);
    }

    @Override
    public void unbind() {
        VotingCountViewHolder target = this.target;
        // A second unbind throws, since the first one already dropped target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountContainer = null;
        target.mRemainingCount = null;
        target.mMaxText = null;
    }
}
