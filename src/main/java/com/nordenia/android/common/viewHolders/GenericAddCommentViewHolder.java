/*
 * Holds the row where the user writes a comment: the text field, a send control and the signed-in
 * user's picture. A text watcher shows the send control only while the field holds text. A tap on
 * send passes the typed string to the listener given at construction and then empties the field.
 * Guests instead get a login message and the registration screen, so their text never reaches the
 * listener. loadProfileImage is called separately to show the stored user picture.
 */
package com.nordenia.android.common.viewHolders;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordenia.android.R;
import com.nordenia.android.common.listeners.OnStringSelectedListener;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;

public class GenericAddCommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.i_gac_img)
    SimpleDraweeView mImg;
    @BindView(R.id.i_gac_input)
    GlobalEditText mInput;
    @BindView(R.id.i_gac_send)
    GlobalTextView mSendBtn;

    /**
     * Kept so loadProfileImage can read the stored user picture after construction.
     */
    private Context context;

    public GenericAddCommentViewHolder(View itemView, final Context context, final OnStringSelectedListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE, unlike GONE, keeps the send control's space in the layout while it is
                // hidden.
                if(s.length() > 0) {
                    mSendBtn.setVisibility(View.VISIBLE);
                } else {
                    mSendBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest check runs first, so a guest's text stays in the field and is never
                // passed on.
                if (AppUtils.isGuestUser()) {
                    AppUtils.showToast(context, context.getString(R.string.login_message_comment));
                    DeepLinkRouter.openRegistration(context,false);
                    return;
                }
                // The field is emptied only after a listener has taken the text; with a null
                // listener a signed-in user's tap does nothing.
                if(listener != null){
                    listener.onSelected(mInput.getText().toString());
                    mInput.setText("");
                }
            }
        });
    }

    public void loadProfileImage(){

        String url = PreferenceStore.getUserImage(context);
        // An empty or missing stored URL leaves whatever image the view already shows.
        if (!TextUtils.isEmpty(url)){
            mImg.setImageURI(Uri.parse(url));
        }
    }
}
