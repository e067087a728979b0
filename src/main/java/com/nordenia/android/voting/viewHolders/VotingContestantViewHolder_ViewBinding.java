/*
 * Connects VotingContestantViewHolder's five view fields to the child views of a row by id, and
 * clears them on unbind. Each lookup is required and type-checked, so a row layout that lacks one
 * of these ids or uses a different view type fails as soon as the holder is built.
 */
package com.nordenia.android.voting.viewHolders;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

public class VotingContestantViewHolder_ViewBinding implements Unbinder {
    private VotingContestantViewHolder target;

    public VotingContestantViewHolder_ViewBinding(VotingContestantViewHolder target, View source) {
        this.target = target;

        // The image is looked up as a SimpleDraweeView, which bind relies on to load the picture
        // from a URL.
        target.mImg = Utils.findRequiredViewAsType(source, R.id.i_vc_img, "field 'mImg'", SimpleDraweeView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.i_vc_name, "field 'mName'", GlobalTextView.class);
        target.mVoteBtn = Utils.findRequiredViewAsType(source, R.id.i_vc_btn, "field 'mVoteBtn'", GlobalTextView.class);
        target.mVotedFor = Utils.findRequiredViewAsType(source, R.id.i_vc_voted_for, "field 'mVotedFor'", GlobalTextView.class);
        target.mStarIcon = Utils.findRequiredViewAsType(source, R.id.i_vc_star, "field 'mStarIcon'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        VotingContestantViewHolder target = this.target;
        // Only the first unbind clears the fields; a second call throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImg = null;
        target.mName = null;
        target.mVoteBtn = null;
        target.mVotedFor = null;
        target.mStarIcon = null;
    }
}
