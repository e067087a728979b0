/*
 * Runs the registration screen, where a user signs in with a phone number, Google, Facebook or
 * anonymously through the skip link, all through Firebase Authentication. Phone sign-up asks
 * PhoneAuthProvider to send a code. It moves to VerifyOtpFragment when the code is sent, or signs
 * in directly when verification completes on its own. Google and Facebook results come back
 * through onActivityResult and end in a Firebase credential sign-in. Each successful phone, Google
 * or Facebook sign-in goes through routeAfterSignIn, which reads users/<uid> and opens home for a
 * complete profile or ProfileSetupFragment otherwise. The Facebook path first asks for storage
 * permission and counts the day's attempts in a log file, then clicks the LoginButton from code.
 */
package com.nordenia.android.registration.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.hbb20.CountryCodePicker;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.nordenia.android.R;
import com.nordenia.android.common.base.BaseFragmentActivity;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FileUtils;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.views.GlobalButton;
import com.nordenia.android.common.views.GlobalEditText;
import com.nordenia.android.common.views.GlobalTextView;
import com.nordenia.android.common.views.LoadingDialogFragment;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class EnterPhoneFragment extends BaseFragmentActivity {

    /**
     * Set in onAttach and used for toasts, colors, preferences and dpToPx, so it is null until the
     * fragment is attached.
     */
    private Context context;
    /**
     * Used only to tag the Dexter permission error log.
     */
    private static final String TAG = EnterPhoneFragment.class.getSimpleName();
    /**
     * Created by showProgress for the Google and Facebook flows and dismissed by hideProgress,
     * which routeAfterSignIn and the failure branches call.
     */
    private LoadingDialogFragment progressDialog;
    @BindView(R.id.f_ep_root)
    ConstraintLayout mRootView;
    @BindView(R.id.f_ep_signup_btn)
    GlobalButton mSignUpBtn;
    @BindView(R.id.f_ep_phone)
    GlobalEditText mPhoneInput;
    @BindView(R.id.f_ep_phone_error_icon)
    AppCompatImageView mPhoneErrorIcon;
    @BindView(R.id.f_ep_phone_error_text)
    GlobalTextView mPhoneErrorText;
    @BindView(R.id.f_ep_skip)
    GlobalTextView mSkipBtn;
    @BindView(R.id.f_ep_ccp)
    CountryCodePicker mCountryCodePicker;
    @BindView(R.id.f_ep_banner)
    ImageView mBannerImg;
    @BindView(R.id.f_ep_skip_loader)
    CircularProgressBar mSkipLoader;
    @BindView(R.id.f_ep_text)
    GlobalTextView mDescText;
    @BindView(R.id.f_ep_google_btn)
    SignInButton mGoogleSignInBtn;
    /**
     * Built in onCreateView with an ID-token request, because firebaseAuthWithGoogle turns that
     * token into the Firebase credential.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * Receives every activity result through onActivityResult; without that forwarding the
     * LoginButton callback registered in setupViews never fires.
     */
    private CallbackManager callbackManager;
    //Facebook sign in
    @BindView(R.id.f_ep_fb_btn)
    LoginButton mFacebookSignInBtn;
    @BindView(R.id.f_ep_fb_custom_btn)
    LinearLayout mFacebookCustomBtn;
    /**
     * Used by the Google and Facebook flows. The phone and anonymous flows call
     * FirebaseAuth.getInstance() directly, which returns this same default instance.
     */
    private FirebaseAuth firebaseAuth;

    public static EnterPhoneFragment newInstance() {
        return new EnterPhoneFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Caches the context before onCreateView runs, since setupViews and later callbacks read
        // this field instead of calling getContext.
        this.context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This is not the mRootView field. Binding sets that field to the f_ep_root
        // view inside this layout, and the permission snackbar uses it.
        View rootView = inflater.inflate(R.layout.fragment_enter_phone, container, false);
        // Binding must come before setupViews, which dereferences the bound view fields straight
        // away.
        ButterKnife.bind(this, rootView);

        // requestIdToken makes account.getIdToken() available later;
        // GoogleAuthProvider.getCredential needs that token to sign in to Firebase.
        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        firebaseAuth = FirebaseAuth.getInstance();
        // Created before setupViews because registerCallback there takes this manager.
        callbackManager = CallbackManager.Factory.create();

        setupViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9001 is the request code that signInWithGoogle passes to startActivityForResult, so only
        // the Google result enters this branch.
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when the user cancels or Google sign-in fails, so
                // firebaseAuthWithGoogle runs only with a real account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google sign-in failed; nothing else is done
            }
        }

        // Runs for every request code, including 9001, because the Google branch does not return
        // early; the Facebook SDK picks out its own result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void setupViews(View v) {
        /*Banner height is 35% of the screen height*/
        ConstraintLayout.LayoutParams bannerLayoutParams = (ConstraintLayout.LayoutParams) mBannerImg.getLayoutParams();
        // The 0.35 factor is applied before dpToPx, and the 200 cap goes through the same
        // conversion, so both sides of the min are in the same unit.
        int calculatedHeight = (int) (AppUtils.getScreenHeight() * 0.35);
        /*Banner height is capped at 200dp*/
        bannerLayoutParams.height = Math.min(AppUtils.dpToPx(context, calculatedHeight), AppUtils.dpToPx(context, 200));
        ConstraintLayout.LayoutParams bannerBgLayoutParams = (ConstraintLayout.LayoutParams) v.findViewById(R.id.f_ep_banner_bg).getLayoutParams();
        // The banner background gets the same computed height, so it stays the size of the banner
        // image.
        bannerBgLayoutParams.height = Math.min(AppUtils.dpToPx(context, calculatedHeight), AppUtils.dpToPx(context, 200));
        mPhoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Refocusing the field removes an earlier error, so the red tint only shows until
                // the user edits again.
                if (hasFocus) clearPhoneError();
            }
        });
        mSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPhoneInput.hasFocus()) mPhoneInput.clearFocus();
                AppUtils.hideKeyboard(context, getActivity().getCurrentFocus());
                // Only emptiness is checked here. A badly formatted number is caught later, when
                // Firebase raises FirebaseAuthInvalidCredentialsException and onVerificationFailed
                // shows the valid-number error.
                if (mPhoneInput.getText().toString().isEmpty()) {
                    showPhoneError(getString(R.string.please_enter_mobile_number));
                } else {
                    clearPhoneError();
                    AppUtils.hideKeyboard(context, getActivity().getCurrentFocus());
                    // Passes the raw local number; sendVerificationCode adds the country code
                    // prefix.
                    sendVerificationCode(mPhoneInput.getText().toString());
                }
            }
        });
        // Loads the regular font from the assets fonts folder so the country picker matches the
        // rest of the form.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + getString(R.string.font_regular));
        mCountryCodePicker.setTypeFace(font);
        mSkipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipSignIn();
            }
        });
        // In Myanmar language the description keeps its plain text, with no clickable links.
        if (!PreferenceStore.isMyanmarLanguage(context)) {
            setupTermsLinks();
        }
        try {
            // Relabels the Google button through its first child. A cast failure or missing child
            // is only logged, and the button keeps its default label.
            TextView textView = (TextView) mGoogleSignInBtn.getChildAt(0);
            textView.setText(getString(R.string.sign_in_with_google));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        mGoogleSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInWithGoogle();
            }
        });

        //Facebook login
        mFacebookSignInBtn.setReadPermissions("email", "public_profile");
        // Makes the login result return to this fragment's onActivityResult, which forwards it to
        // callbackManager.
        mFacebookSignInBtn.setFragment(this);
        mFacebookSignInBtn.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                firebaseAuthWithFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Any Facebook SDK error shows the generic error toast; no Firebase sign-in is
                // attempted.
                AppUtils.showErrorToast(context);
            }
        });
        mFacebookCustomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom Facebook button does not log in directly: login runs only after the
                // permission is granted and checkDailyAttemptLimit allows it.
                requestStoragePermission();
            }
        });
    }

    private void signInWithGoogle() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The result arrives in onActivityResult under the same request code 9001.
        startActivityForResult(signInIntent, 9001);
    }

    private void showPhoneError(String error) {
        // The icon, message and red tint appear together; clearPhoneError undoes all three.
        mPhoneErrorIcon.setVisibility(View.VISIBLE);
        mPhoneErrorText.setText(error);
        mPhoneErrorText.setVisibility(View.VISIBLE);
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_error));
        ViewCompat.setBackgroundTintList(mPhoneInput, colorStateList);
    }

    private void clearPhoneError() {
        mPhoneErrorIcon.setVisibility(View.GONE);
        // The text becomes INVISIBLE rather than GONE, so it keeps its space and the form does not
        // move when the error toggles; the icon is removed completely.
        mPhoneErrorText.setVisibility(View.INVISIBLE);
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.et_border));
        ViewCompat.setBackgroundTintList(mPhoneInput, colorStateList);
    }

    private void navigateToVerifyOtp(String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
        // Reads the phone field again at navigation time, so VerifyOtpFragment gets the number
        // without the country prefix. The resend token is handed over so that screen can request
        // another code.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.card_slide_right_in, R.anim.card_slide_left_out,
                        R.anim.card_slide_left_in, R.anim.card_slide_right_out)
                .replace(R.id.a_reg_container, VerifyOtpFragment.newInstance(mPhoneInput.getText().toString(), verificationId, resendToken))
                .addToBackStack(VerifyOtpFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void navigateToProfileSetup() {
        // Same transition as the OTP screen; the back stack entry lets back return to this screen.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.card_slide_right_in, R.anim.card_slide_left_out,
                        R.anim.card_slide_left_in, R.anim.card_slide_right_out)
                .replace(R.id.a_reg_container, ProfileSetupFragment.newInstance())
                .addToBackStack(ProfileSetupFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void sendVerificationCode(String phoneNumber) {
        // Checks run in order: Play Services, then country code. Only then is the button put into
        // loading, so an early return never leaves it spinning.
        if (!checkPlayServices())
            return;
        if (mCountryCodePicker == null ||
                TextUtils.isEmpty(mCountryCodePicker.getSelectedCountryCode())) {
            AppUtils.showToast(context, getString(R.string.please_select_country_code));
            return;
        }
        mSignUpBtn.setLoading(true);
        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // Fires when Firebase verifies the number without the user typing a code. The
                // button stays loading until routeAfterSignIn or the sign-in failure resets it.
                signInWithPhoneCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                mSignUpBtn.setLoading(false);
                // Only an invalid number gets an inline field error; too many requests and any
                // other failure show the same generic toast.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    showPhoneError(getString(R.string.please_enter_valid_mobile_number));
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    AppUtils.showErrorToast(context);
                } else {
                    AppUtils.showErrorToast(context);
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // Normal path: the code was sent, so the user goes to the OTP screen to type it.
                mSignUpBtn.setLoading(false);
                navigateToVerifyOtp(verificationId, token);
            }
        };

        if (AppUtils.isGuestUser()) {
            // An existing guest session is signed out first, so the phone credential sign-in
            // starts with no current user.
            FirebaseAuth.getInstance().signOut();
        }
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mCountryCodePicker.getSelectedCountryCodeWithPlus() + phoneNumber,
                60,
                TimeUnit.SECONDS,
                getActivity(),
                callbacks);
    }

    private void signInWithPhoneCredential(PhoneAuthCredential credential) {
        FirebaseAuth
                .getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener(getActivity(),
                        new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    FirebaseUser user = task.getResult().getUser();
                                    // The loading state is kept on success and cleared inside
                                    // routeAfterSignIn after the profile read.
                                    routeAfterSignIn(user);
                                } else {
                                    mSignUpBtn.setLoading(false);
                                    AppUtils.showErrorToast(context);
                                }
                            }
                        }
                );
    }

    private void routeAfterSignIn(final FirebaseUser user) {
        // Reads users/<uid> once. It resets both the sign-up button and the progress dialog,
        // because the phone, Google and Facebook paths each start one of them.
        FirebaseHelper.getDatabase().getReference("users/" + user.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                mSignUpBtn.setLoading(false);
                hideProgress();
                UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);
                // A missing record (null) or a profile with an empty mandatory field both go to
                // profile setup. Only a complete profile stores the name and image and opens home.
                if (userProfile != null && !userProfile.hasMandatoryFieldEmpty()) {
                    PreferenceStore.setUser(context, userProfile.getName(), userProfile.getProfileImageUrl());
                    DeepLinkRouter.open("home", context);
                    // Finishing the activity keeps back from returning to registration once home
                    // is open.
                    getActivity().finish();
                } else {
                    navigateToProfileSetup();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled or failed read leaves the user on this screen with a toast, and both
                // loading indicators are cleared.
                mSignUpBtn.setLoading(false);
                hideProgress();
                AppUtils.showErrorToast(context);
            }
        });
    }

    private void skipSignIn() {
        if (!checkPlayServices())
            return;
        // Swaps the skip link for a spinner while the anonymous sign-in runs; the failure branch
        // swaps them back.
        mSkipBtn.setVisibility(View.GONE);
        mSkipLoader.setVisibility(View.VISIBLE);
        FirebaseAuth
                .getInstance()
                .signInAnonymously()
                .addOnCompleteListener(getActivity(),
                        new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // An anonymous user goes straight home, with no profile read
                                    // and no profile setup.
                                    DeepLinkRouter.open("home", context);
                                    getActivity().finish();
                                } else {
                                    mSkipLoader.setVisibility(View.GONE);
                                    mSkipBtn.setVisibility(View.VISIBLE);
                                    AppUtils.showErrorToast(context);
                                }
                            }
                        }
                );
    }

    private void setupTermsLinks() {
        // The two spans use fixed character offsets into this string resource. If the text
        // changes, the links cover other characters, and setSpan throws IndexOutOfBoundsException
        // when the string is shorter than 67 characters.
        String termsText = getString(R.string.by_signing_up_you_agree);
        SpannableString ss = new SpannableString(termsText);
        ClickableSpan termsOfServiceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://legal.example/terms_and_conditions";
                DeepLinkRouter.openWeb(context, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
        };
        // INCLUSIVE_EXCLUSIVE means text inserted at the start of the range joins the link, while
        // text inserted at its end does not.
        ss.setSpan(termsOfServiceSpan, 32, 48, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Works the same way as the terms span, for the second fixed range, 53 to 67.
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://legal.example/privacy";
                DeepLinkRouter.openWeb(context, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
        };
        ss.setSpan(privacySpan, 53, 67, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mDescText.setText(ss);
        // LinkMovementMethod lets the spans receive taps. Color.TRANSPARENT hides the tap
        // highlight.
        mDescText.setMovementMethod(LinkMovementMethod.getInstance());
        mDescText.setHighlightColor(Color.TRANSPARENT);
    }

    private boolean checkPlayServices() {
        // Returns false for any result other than SUCCESS, and each caller then stops its sign-in.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // A problem the user can fix shows Google's own dialog (request code 9000). Any
                // other problem shows a toast and finishes the activity, ending registration.
                apiAvailability.getErrorDialog(getActivity(), resultCode, 9000).show();
            } else {
                AppUtils.showErrorToast(context);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            return false;
        }
        return true;
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Skips the flow when detached, because the progress dialog and the listener both need the
        // activity.
        if (getActivity() == null) return;
        showProgress();
        // The ID token exists because the sign-in options requested it; the access token argument
        // is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Takes the user from firebaseAuth.getCurrentUser(), which the successful
                    // sign-in has just set, rather than from the task result.
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    routeAfterSignIn(user);
                } else {
                    hideProgress();
                    AppUtils.showErrorToast(context);
                }
            }
        });
    }

    private void showProgress() {
        // Creates a new dialog on each call and overwrites the field, so hideProgress dismisses
        // only the latest one.
        progressDialog = LoadingDialogFragment.newInstance(null, context);
        progressDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    private void hideProgress() {
        // Dismisses, and clears the field, only when the dialog is actually showing; otherwise the
        // field keeps the instance.
        if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void firebaseAuthWithFacebook(AccessToken token) {
        if (getActivity() == null) return;
        showProgress();
        // Unlike the Google flow, the credential is built from the Facebook access token string
        // alone.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser user = firebaseAuth.getCurrentUser();
                    routeAfterSignIn(user);
                } else {
                    hideProgress();
                    AppUtils.showErrorToast(context);
                }
            }
        });
    }

    /*Allow access to only 3 attempts in a day for facebook sign up*/
    private void checkDailyAttemptLimit() {
        // The log file holds one line, "<date> <count>", in this format with the default locale.
        // For example, today's date with count 2 passes the limit check, is rewritten with count
        // 3, and goes on to login.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
        int dailyLimit = 3;
        if (FileUtils.hasLogFile()) {
            FileInputStream fis = null;
            try {
                File file = new File(FileUtils.logFilePath());
                fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String logs = reader.readLine();
                String[] values = logs.split(" ");
                if (values[0].equals(today)) {
                    int attempts = Integer.parseInt(values[1]);
                    // At 3 or more attempts it shows a toast and returns before performClick, so
                    // no Facebook login starts today.
                    if (attempts >= dailyLimit) {
                        AppUtils.showErrorToast(context);
                        fis.close();
                        return;
                    }
                    // new PrintWriter(file) truncates the file to zero length before the new
                    // record is written.
                    PrintWriter writer = new PrintWriter(file);
                    writer.close();
                    writeAttemptRecord(file, today, attempts + 1);
                } else {
                    // A record from another day resets the count to 1.
                    PrintWriter writer = new PrintWriter(file);
                    writer.close();
                    writeAttemptRecord(file, today, 1);
                }
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            } finally {
                // Closes the stream also when reading or parsing threw before the close calls.
                if (fis != null) try { fis.close(); } catch (Exception ignored) { }
            }
        } else {
            // With no log file yet, a new file is created with count 1.
            File file = FileUtils.createLogFile();
            writeAttemptRecord(file, today, 1);
        }
        // Also reached after an exception in the read branch, since the catch only logs, so login
        // still goes ahead then.
        mFacebookSignInBtn.performClick();
    }

    private void writeAttemptRecord(File file, String today, int attempts) {
        try {
            // FileOutputStream without append replaces the whole content. The record is written
            // with no newline, in the form checkDailyAttemptLimit reads with readLine and split("
            // ").
            FileOutputStream fOut = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.append(today + " " + attempts);
            osw.close();
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void requestStoragePermission() {
        // Built before the request so the denial callback can show it. Its action opens this app's
        // system settings page, where the permission can be granted by hand.
        final Snackbar permissionSnackbar = Snackbar.make(mRootView, getString(R.string.profile_img_storage_permission_desc), Snackbar.LENGTH_LONG);
        permissionSnackbar.setAction(getString(R.string.settings), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        context.getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        Dexter.withActivity(getActivity())
                .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Only a granted permission goes on to the attempt check, which then
                        // starts the Facebook login.
                        checkDailyAttemptLimit();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        permissionSnackbar.show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
                        // Hands Dexter's token to AppUtils, which decides whether the request
                        // continues.
                        AppUtils.showPermissionRationale(
                                token,
                                getString(R.string.profile_img_storage_permission_desc),
                                context);
                    }
                })
                .onSameThread()
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        Log.e(TAG, "There was an error: " + error.toString());
                    }
                })
                .check();
    }
}
