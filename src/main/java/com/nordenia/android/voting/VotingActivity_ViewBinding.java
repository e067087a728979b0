/*
 * Connects VotingActivity's three view fields to the views with matching ids under a given root,
 * and clears them again on unbind. The constructor looks each one up as a required view of the
 * stated type, and unbind drops the activity reference and nulls the fields.
 */
package com.nordenia.android.voting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordenia.android.R;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class VotingActivity_ViewBinding implements Unbinder {
    private VotingActivity target;

    public VotingActivity_ViewBinding(VotingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type; the
        // quoted field name is used in that message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.a_voting_rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.a_voting_loader, "field 'mLoader'", CircularProgressBar.class);
        target.mNotOpen = Utils.findRequiredViewAsType(source, R.id.a_voting_not_open, "field 'mNotOpen'", GlobalTextView.class);
    }

    @Override
    public void unbind() {
        VotingActivity target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoader = null;
        target.mNotOpen = null;
    }
}
