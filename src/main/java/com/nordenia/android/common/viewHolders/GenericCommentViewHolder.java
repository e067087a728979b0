/*
 * Shows one posted comment: the author's picture and name, the comment text and its time. The
 * constructor only wires the views. bind copies each Comment field into its view and can be called
 * again as the row is reused for other comments.
 */
package com.nordenia.android.common.viewHolders;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.models.Comment;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gc_img)
    SimpleDraweeView mImg;
    @BindView(R.id.i_gc_text)
    GlobalTextView mText;
    @BindView(R.id.i_gc_user_name)
    GlobalTextView mName;
    @BindView(R.id.i_gc_time)
    GlobalTextView mTime;

    public GenericCommentViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(Comment comment) {
        mImg.setImageURI(Uri.parse(comment.getProfilePictureUrl()));
        mName.setText(comment.getUserName());
        mText.setText(comment.getText());
        // The raw timestamp is turned into display text by AppUtils.formatDateLong before it is
        // shown.
        mTime.setText(AppUtils.formatDateLong(comment.getTimestamp()));
    }
}
