/*
 * Shows a note card with a title and text from the component, beside the signed-in user's stored
 * picture. The context kept from construction is used on each bind to read that picture from
 * PreferenceStore. The image therefore follows the stored value at bind time rather than anything
 * in the component.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.models.ContentComponent;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericUserNoteViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gun_title)
    GlobalTextView mTitle;
    @BindView(R.id.i_gun_text)
    GlobalTextView mText;
    @BindView(R.id.i_gun_img)
    SimpleDraweeView mImg;

    private Context context;

    public GenericUserNoteViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
    }

    public void bind(ContentComponent component){
        mTitle.setText(component.getTitle());
        mText.setText(component.getText());
        // The picture is read again on every bind, so a changed stored image appears the next time
        // the row is bound.
        mImg.setImageURI(PreferenceStore.getUserImage(context));
    }
}
