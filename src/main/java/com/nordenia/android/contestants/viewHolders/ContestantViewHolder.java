/*
 * Holds one contestant row in a RecyclerView. bind fills in the picture and name from a
 * Contestant, and tapping the row opens a "contestant/<id>" deep link for it through
 * DeepLinkRouter.
 */
package com.nordenia.android.contestants.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.contestants.models.Contestant;

import java.util.List;

public class ContestantViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_cont_img) SimpleDraweeView mImg;
    @BindView(R.id.i_cont_name) GlobalTextView mName;


    /**
     * contestants must be the list the adapter shows, because a tap looks up the row's contestant
     * by its adapter position at tap time, not by the contestant last bound.
     */
    public ContestantViewHolder(View itemView, final Context context, final List<Contestant> contestants) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeepLinkRouter.open("contestant/" + contestants.get(getAdapterPosition()).getId(), context);
            }
        });
    }

    /**
     * A recycled holder is bound again, and setting the URI and text replaces the previous row's
     * image and name.
     */
    public void bind(Contestant contestant) {
        mImg.setImageURI(contestant.getProfilePicUrl());
        mName.setText(contestant.getName());
    }
}
