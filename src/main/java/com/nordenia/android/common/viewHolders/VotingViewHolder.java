/*
 * Makes a whole row a button to the voting screen. Guest users instead get a toast and are sent to
 * registration, while other users get the "voting" deep link. The guest check runs at tap time, so
 * a user who logs in later reaches voting from the same holder.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;

import java.util.List;

public class VotingViewHolder extends RecyclerView.ViewHolder {

    public VotingViewHolder(View view, final Context context, final List<ContentComponent> items) {
        super(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuestUser()) {
                    AppUtils.showToast(context, context.getString(R.string.login_message_voting));
                    DeepLinkRouter.openRegistration(context, false);
                } else {
                    DeepLinkRouter.open("voting", context);
                }
            }
        });
    }
}
