/*
 * Collects a signed-in user's email plus optional city, description, NRC number, township and
 * state, and merges them into that user's record under "users" in the Firebase database.
 * onCreateView binds the views and wires the listeners. Typing in the email field and pressing
 * next both run validateEmail, which switches the error views and the next button's look, and only
 * a valid email lets submitProfile run. submitProfile shows a loading dialog and writes the
 * fields. The write's callback hides the dialog and then either routes to "home" or shows an error
 * toast.
 */
package com.nordenia.android.registration.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.nordenia.android.R;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.common.views.LoadingDialogFragment;

import java.util.HashMap;

public class ProfileSetupExtendedFragment extends Fragment {


    /**
     * Takes no arguments; the fragment gets everything it needs from its views, the signed-in
     * Firebase user and PreferenceStore.
     */
    public static ProfileSetupExtendedFragment newInstance() {
        return new ProfileSetupExtendedFragment();
    }

    @BindView(R.id.f_prof_set_ext_email) GlobalEditText mEmailEt;
    @BindView(R.id.f_prof_set_ext_email_error_icon) AppCompatImageView mEmailErrorIcon;
    @BindView(R.id.f_prof_set_ext_email_error_text) GlobalTextView mEmailErrorText;
    @BindView(R.id.f_prof_set_ext_city) GlobalEditText mCityEt;
    @BindView(R.id.f_prof_set_ext_nrc) GlobalEditText mNrcNumEt;
    @BindView(R.id.f_prof_set_ext_township) GlobalEditText mTownshipEt;
    @BindView(R.id.f_prof_set_ext_state_div) GlobalEditText mStateEt;
    @BindView(R.id.f_prof_set_ext_desc) GlobalEditText mDescEt;
    @BindView(R.id.f_prof_set_ext_next) GlobalTextView mNextBtn;
    @BindView(R.id.f_prof_set_ext_image) SimpleDraweeView mUserImg;

    /**
     * Captured once in onCreateView and used for colors, drawables, the dialog and routing,
     * including from the database callback after the write finishes.
     */
    private Context context;
    /**
     * Holds the dialog opened by showProgress until hideProgress dismisses it and sets the field
     * back to null.
     */
    private LoadingDialogFragment progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_setup_extended, container, false);
        // Binding must come before setupViews, since every listener and the setImageURI call there
        // touch the bound fields.
        ButterKnife.bind(this, view);
        context = getContext();
        setupViews();
        return view;
    }

    private void setupViews() {
        mEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks on every change, so the error state and button look follow each keystroke
                // rather than waiting for the next press.
                validateEmail();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is never actually disabled, only restyled, so each click re-validates
                // and does nothing while the email is invalid.
                if(validateEmail()) {
                    submitProfile();
                }
            }
        });

        // Shows whatever image URI PreferenceStore returns for this user.
        mUserImg.setImageURI(PreferenceStore.getUserImage(context));
    }

    /**
     * Returns true only when AppUtils.isValidEmail accepts the field's text, and an empty field
     * goes through the same check. The invalid branch shows the icon and text, tints the field red
     * and gives next the disabled background; the valid branch reverses each of these.
     */
    private boolean validateEmail() {
        if(!AppUtils.isValidEmail(mEmailEt.getText().toString())) {
            mEmailErrorIcon.setVisibility(View.VISIBLE);
            mEmailErrorText.setVisibility(View.VISIBLE);
            ColorStateList colorState = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_error));
            ViewCompat.setBackgroundTintList(mEmailEt, colorState);
            mNextBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.disabled_bg_6dp_corner));
            return false;

        } else {
            mEmailErrorIcon.setVisibility(View.GONE);
            // INVISIBLE keeps the error text's space in the layout, while the GONE icon's space
            // collapses.
            mEmailErrorText.setVisibility(View.INVISIBLE);
            ColorStateList colorState = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.et_border));
            ViewCompat.setBackgroundTintList(mEmailEt, colorState);
            mNextBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.sky_blue_dark_bg_6dp_corner));
            return true;
        }
    }

    private void submitProfile() {
        showProgress();
        // Assumes a signed-in user, because getUid is called on it below without a null check.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        // Optional fields are only sent when filled in
        HashMap<String, Object> userProfMap = new HashMap<>();
        // Email is always written, since the click handler has just passed validateEmail.
        userProfMap.put("email", mEmailEt.getText().toString());
        if(!mCityEt.getText().toString().isEmpty()) {
            userProfMap.put("city", mCityEt.getText().toString());
        }
        if(!mDescEt.getText().toString().isEmpty()) {
            userProfMap.put("userDescription", mDescEt.getText().toString());
        }
        if(!mNrcNumEt.getText().toString().isEmpty()) {
            userProfMap.put("nrcNumber", mNrcNumEt.getText().toString());
        }
        if(!mTownshipEt.getText().toString().isEmpty()) {
            userProfMap.put("township", mTownshipEt.getText().toString());
        }
        if(!mStateEt.getText().toString().isEmpty()) {
            userProfMap.put("state", mStateEt.getText().toString());
        }

        // updateChildren writes only the keys in the map and leaves the other children of
        // users/<uid> as they are, such as those written by the first profile screen. A blank
        // optional field therefore keeps any value already stored.
        FirebaseHelper.getDatabase()
                .getReference()
                .child("users")
                .child(user.getUid())
                .updateChildren(userProfMap, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference reference) {
                        // Runs first on both outcomes, so the loading dialog never stays up after
                        // the write.
                        hideProgress();
                        if(error == null) {
                            // On success the app routes to "home" and finishes the activity. On error the
                            // user stays here and can retry.
                            DeepLinkRouter.open("home", context);
                            // A fragment detached meanwhile, e.g. by a rotation, has no activity.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }

                        } else {
                            AppUtils.showErrorToast(context);
                        }
                    }
                });
    }

    /**
     * Needs the fragment attached, because getActivity is used here without a null check.
     */
    private void showProgress() {
        progressDialog = LoadingDialogFragment.newInstance(null, context);
        progressDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    private void hideProgress() {
        // Returns without effect when there is no dialog, when it has no Dialog yet, or when it is
        // not showing, so a repeated call does nothing. In those cases the field is not reset.
        if(progressDialog == null || progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing()) {
            return;
        }
        progressDialog.dismiss();
        progressDialog = null;
    }

}
