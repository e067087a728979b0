/*
 * Shows one contestant row with a picture, name, vote button and a line saying how many times the
 * user voted for that contestant. Tapping the row opens the contestant through a deep link built
 * from its id, and tapping the vote button reports the row's adapter position to the listener.
 * Both handlers look up the position at click time, so they stay correct after rows move.
 */
package com.nordenia.android.voting.viewHolders;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.listeners.OnIntSelectedListener;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.contestants.models.Contestant;

import java.util.List;

public class VotingContestantViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_vc_img)
    SimpleDraweeView mImg;
    @BindView(R.id.i_vc_name)
    GlobalTextView mName;
    @BindView(R.id.i_vc_btn)
    GlobalTextView mVoteBtn;
    @BindView(R.id.i_vc_voted_for)
    GlobalTextView mVotedFor;
    @BindView(R.id.i_vc_star)
    AppCompatImageView mStarIcon;

    private Context context;

    /**
     * items is the adapter's own list; a row tap casts the item at the current position to
     * Contestant, which holds because the adapter creates this holder only for contestant rows.
     */
    public VotingContestantViewHolder(View itemView, final Context context, final OnIntSelectedListener listener, final List<Object> items) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being removed or re-laid out has no adapter position for the moment.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // For example, a contestant id "42" gives the route "contestant/42".
                DeepLinkRouter.open("contestant" + "/" + ((Contestant) items.get(getAdapterPosition())).getId(), context);
            }
        });
        mVoteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than stored at bind time, and
                // NO_POSITION is skipped.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onSelected(getAdapterPosition());
                }
            }
        });
    }

    public void bind(Contestant contestant) {
        mImg.setImageURI(contestant.getProfilePicUrl());
        mName.setText(contestant.getName());
        // A count above zero shows the star and text, and counts 1, 2 and 3 each use their own
        // string filled with the contestant's name.
        if (contestant.getVotedCount() > 0) {
            mStarIcon.setVisibility(View.VISIBLE);
            mVotedFor.setVisibility(View.VISIBLE);
            if (contestant.getVotedCount() == 1) {
                mVotedFor.setText(context.getString(R.string.you_voted_for_one, contestant.getName()));
            } else if (contestant.getVotedCount() == 2) {
                mVotedFor.setText(context.getString(R.string.you_voted_for_two, contestant.getName()));
            } else if (contestant.getVotedCount() == 3) {
                mVotedFor.setText(context.getString(R.string.you_voted_for_three, contestant.getName()));
            }
        } else {
            // Both views are reset explicitly because holders are recycled and may still show a
            // previous contestant's vote.
            mStarIcon.setVisibility(View.GONE);
            mVotedFor.setVisibility(View.GONE);
        }
    }
}
