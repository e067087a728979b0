/*
 * Renders the header row from a VotingCount, which holds the user's total votes across all
 * contestants.
 */
package com.nordenia.android.voting.viewHolders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.voting.models.VotingCount;

public class VotingCountViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_vcnt_count_container)
    RelativeLayout mCountContainer;
    @BindView(R.id.i_vcnt_remaining_count)
    GlobalTextView mRemainingCount;
    @BindView(R.id.i_vcnt_max_text)
    GlobalTextView mMaxText;

    public VotingCountViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(VotingCount item) {
        // The cap of 3 matches the check in the activity's tap listener. At 3 or more the
        // remaining count is hidden and the max message is shown; otherwise the remaining figure
        // is 3 minus the count, so 1 vote used shows 2.
        if (item.getCount() >= 3) {
            mCountContainer.setVisibility(View.GONE);
            mMaxText.setVisibility(View.VISIBLE);
        } else {
            mMaxText.setVisibility(View.GONE);
            mCountContainer.setVisibility(View.VISIBLE);
            mRemainingCount.setText(String.valueOf(3 - item.getCount()));
        }
    }
}
