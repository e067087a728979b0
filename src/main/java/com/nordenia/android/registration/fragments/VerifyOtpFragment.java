/*
 * Shows the screen where a user confirms phone sign-in with Firebase Auth by entering the SMS
 * code, starting from the phone, verification id and resend token passed to newInstance. Typing
 * the sixth character builds a credential and signs in. A code posted on the EventBus fills the
 * field only while it is empty, which leads into the same path. After a successful sign-in the
 * user's profile is read from the database: a complete profile opens the home route and finishes
 * the activity, and a missing or incomplete one leads to ProfileSetupFragment. A 60-second
 * countdown hides the resend link, and a resend replaces verificationId and resendToken, then
 * restarts the countdown. The SMS receiver lives from onAttach to onDetach and the bus
 * subscription from onStart to onStop, while one progressDialog field covers each network step.
 */
package com.nordenia.android.registration.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.R;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.common.views.LoadingDialogFragment;
import com.nordenia.android.registration.events.SmsCodeEvent;
import com.nordenia.android.registration.receivers.SmsReceiver;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class VerifyOtpFragment extends Fragment {
    private static final String TAG = VerifyOtpFragment.class.getSimpleName();

    @BindView(R.id.f_votp_text)
    GlobalTextView mPhoneView;
    @BindView(R.id.f_votp_otp)
    GlobalEditText mOtp;
    @BindView(R.id.f_votp_resend_timer)
    GlobalTextView mResendTimerText;
    @BindView(R.id.f_votp_resend)
    GlobalTextView mResendText;


    /**
     * Tracks the loading dialog that is currently shown. signInWithCredential and resendOtp create
     * a dialog only when this is null, and hideProgressDialog resets it to null after a successful
     * dismiss.
     */
    private LoadingDialogFragment progressDialog;
    private CountDownTimer countDownTimer;
    private SmsReceiver smsReceiver;
    /**
     * Length of the resend countdown: 60000 ms with a tick every 1000 ms. onTick shows
     * millisUntilFinished / 1000, which truncates, so 59999 ms is displayed as 59.
     */
    private long resendTimeoutMillis = 60000;
    /**
     * Token from the most recent code send. resendOtp hands it to verifyPhoneNumber, and
     * onCodeSent replaces it with the newly issued one.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * verificationId is paired with the typed code to build a credential. It is overwritten in
     * onCodeSent, so after a resend, codes are checked against the newest send.
     */
    private String phone, verificationId;
    /**
     * Captured in onAttach. It is used for the permission checks, the dialog, toasts from
     * asynchronous callbacks and the preference store.
     */
    private Context context;


    /**
     * These argument keys must match the reads in onCreateView. The token is wrapped
     * with Parcels so it can be put in the Bundle.
     */
    public static VerifyOtpFragment newInstance(String phone, String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
        VerifyOtpFragment verifyOtpFragment = new VerifyOtpFragment();

        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("verificationId", verificationId);
        args.putParcelable("resendToken", Parcels.wrap(resendToken));
        verifyOtpFragment.setArguments(args);

        return verifyOtpFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context is stored here so that onDetach and the Firebase callbacks use the same value
        // for permission checks and toasts.
        context = getContext();
        // The receiver is registered only when RECEIVE_SMS is already granted at attach time.
        // Otherwise smsReceiver stays null and the user must type the code.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            smsReceiver = new SmsReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // The filter matches the system broadcast for an incoming SMS in the default category.
            filter.addAction("android.provider.Telephony.SMS_RECEIVED");
            getActivity().registerReceiver(smsReceiver, filter);
        }

    }

    @Override
    public void onDetach() {
        // This undoes the registration made in onAttach(Activity). smsReceiver can be null if the
        // permission was granted after registration was skipped. Any exception from unregistering
        // is ignored.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED) {
            if (smsReceiver != null) {
                try {
                    getActivity().unregisterReceiver(smsReceiver);
                } catch (Exception e) {

                }
            }
        }
        // Cancelling the countdown stops onTick and onFinish from touching the views once the
        // fragment has left its activity.
        if (countDownTimer != null) { countDownTimer.cancel(); }
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers with the event bus so onOtpReceived gets SmsCodeEvent. onStop() unregisters, so
        // codes arrive only between onStart() and onStop().
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_verify_otp, container, false);
        // These reads use the keys written by newInstance, so arguments must have been set through
        // that factory.
        phone = getArguments().getString("phone");
        verificationId = getArguments().getString("verificationId");
        resendToken = Parcels.unwrap(getArguments().getParcelable("resendToken"));

        // Views must be bound before setUpViews runs, because it writes to mPhoneView, mOtp and
        // both resend texts.
        ButterKnife.bind(this, root);
        setUpViews();
        return root;
    }

    private void setUpViews() {
        // The prompt string is formatted with the stored phone number as its argument.
        mPhoneView.setText(getString(R.string.enter_it_below_to_verify, phone));
        mOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Sign in as soon as the full six-digit code has been entered.
                if (charSequence.length() == 6) {
                    // verificationId is read when the sixth character appears, not when the
                    // watcher is created, so a code typed after a resend pairs with the newest id.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, charSequence.toString());
                    signInWithCredential(credential);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The timer is created once per view. onCodeSent restarts this same instance, which begins
        // again from resendTimeoutMillis.
        countDownTimer = new CountDownTimer(resendTimeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mResendTimerText.setText(getString(R.string.resend_otp_in_x_seconds, String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the timer text is hidden and the resend link is shown.
                // onCodeSent reverses this swap after a new code is sent.
                mResendTimerText.setVisibility(View.GONE);
                mResendText.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
        mResendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOtp();
            }
        });
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        // A dialog is only created when none is tracked. This keeps a resend followed by instant
        // sign-in from adding a second dialog.
        if (progressDialog == null) { showProgressDialog(); }
        // Sign-in is skipped when there is no activity or it is finishing, because the completion
        // listener below is tied to that activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Passing the activity scopes the listener to it, so a result that arrives after the
            // activity stops is not delivered.
            FirebaseAuth.getInstance().signInWithCredential(credential)
                    .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                FirebaseUser user = task.getResult().getUser();
                                // On success the dialog stays up through the profile read;
                                // fetchUserProfile hides it when that read completes or fails.
                                fetchUserProfile(user);
                            } else {
                                hideProgressDialog();
                                // A rejected code raises FirebaseAuthInvalidCredentialsException
                                // and gets its own message. Every other failure shows the generic
                                // error toast.
                                if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                    AppUtils.showToast(context, VerifyOtpFragment.this.getString(R.string.invalid_code_entered));
                                } else {
                                    AppUtils.showErrorToast(context);
                                }
                            }
                        }
                    });
        }

    }

    private void resendOtp() {
        if (progressDialog == null) { showProgressDialog(); }
        // Clearing the field resets the typed code, and it also lets a newly delivered SMS code
        // pass the empty check in onOtpReceived.
        mOtp.setText("");
        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // When Firebase verifies the number itself, it hands over a ready credential,
                // which goes straight to sign-in without the typed code.
                signInWithCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                hideProgressDialog();
                AppUtils.showErrorToast(context);
                Log.d(TAG, e.getMessage());
            }

            @Override
            public void onCodeSent(String newVerificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Replacing both values means the next typed code and the next resend use the
                // latest send rather than the one from newInstance.
                verificationId = newVerificationId;
                resendToken = forceResendingToken;
                hideProgressDialog();
                mResendText.setVisibility(View.GONE);
                mResendTimerText.setVisibility(View.VISIBLE);
                // start() on the same CountDownTimer restarts it with the full
                // resendTimeoutMillis.
                countDownTimer.start();
            }
        };
        // phone is stored without the country code, which is prefixed from a string resource. The
        // latest resendToken is passed along with this request.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                getString(R.string.country_code) + phone,
                60,
                TimeUnit.SECONDS,
                getActivity(),
                callbacks,
                resendToken
        );
    }

    private void showProgressDialog() {
        // Each call makes a new dialog instance and overwrites the field. commitAllowingStateLoss
        // lets the add go through even after the activity's state has been saved.
        progressDialog = LoadingDialogFragment.newInstance(null, context);
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(progressDialog, null)
                    .commitAllowingStateLoss();
        }
    }

    private void hideProgressDialog() {
        // The dialog is dismissed only when it exists and is actually showing. In any other case
        // the field keeps its current value.
        if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
            try {
                // dismiss() can throw IllegalStateException depending on fragment state. The
                // exception is logged to Crashlytics, and progressDialog is then left set, because
                // the null assignment is skipped.
                progressDialog.dismiss();
                progressDialog = null;
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
            }
        }
    }

    private void navigateToProfileSetup() {
        // ProfileSetupFragment replaces this fragment in the registration container and is added
        // to the back stack, so Back returns here. The four animations are, in order, enter, exit,
        // pop enter and pop exit.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(
                        R.anim.card_slide_right_in, R.anim.card_slide_left_out,
                        R.anim.card_slide_left_in, R.anim.card_slide_right_out)
                .replace(R.id.a_reg_container, ProfileSetupFragment.newInstance())
                .addToBackStack(ProfileSetupFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }


    private void fetchUserProfile(FirebaseUser user) {
        // The profile is read from users/ plus user.getUid(). The dialog is hidden when data
        // arrives or the read fails.
        FirebaseHelper.getDatabase().getReference("users/" + user.getUid())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        hideProgressDialog();
                        // A node that does not exist yields a null profile. Like a profile with an
                        // empty mandatory field, it sends the user to profile setup.
                        UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);
                        if (userProfile != null && !userProfile.hasMandatoryFieldEmpty()) {
                            // A complete profile saves the name and image URL locally, then opens
                            // the home route and finishes the registration activity.
                            PreferenceStore.setUser(context, userProfile.getName(), userProfile.getProfileImageUrl());
                            DeepLinkRouter.open("home", context);
                            getActivity().finish();
                        } else {
                            navigateToProfileSetup();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        hideProgressDialog();
                        // A failed or denied read keeps the user on this screen with a generic
                        // error toast.
                        AppUtils.showErrorToast(context);
                    }
                });
    }

    // Fills in a code delivered by SMS unless the user has already typed one.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtpReceived(SmsCodeEvent event) {

        // setText fires the TextWatcher, so a six-character code from the SMS starts sign-in
        // straight away. If the user has typed anything at all, the delivered code is dropped.
        if (mOtp.getText().toString().isEmpty()) {
            mOtp.setText(event.getCode());
        }
    }

}
