/*
 * Shows the first screen of the app. On a first run it offers a language choice, terms links and a
 * start button that signs the user in anonymously. On later runs it hides those views, shows a
 * loader and, after a short delay, routes by the current sign-in state. Play services are checked
 * before setup and again before sign-in, and a failure in onCreate clears the onboarding flag, so
 * the first-run path is taken. A language change re-reads the strings from locale-updated
 * Resources, and every routing path finishes the activity after opening the next screen.
 */
package com.nordenia.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.nordenia.android.common.base.BaseActivity;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.util.DeepLinkRouter;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.LocaleHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.common.util.AppUtils;
import com.nordenia.android.common.views.GlobalButton;
import com.nordenia.android.common.views.GlobalRadioButton;
import com.nordenia.android.common.views.GlobalTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class SplashActivity extends BaseActivity {

    /**
     * These fields are assigned by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.a_splash_continue)
    GlobalButton mContinueBtn;

    @BindView(R.id.a_splash_loader)
    CircularProgressBar mLoader;

    @BindView(R.id.a_splash_set_language)
    RadioGroup mLangRadioGroup;
    @BindView(R.id.a_splash_lan_en)
    GlobalRadioButton mRadioEn;
    @BindView(R.id.a_splash_lan_my)
    GlobalRadioButton mRadioMy;

    @BindView(R.id.a_splash_welcome)
    GlobalTextView mWelcomeText;
    @BindView(R.id.a_splash_text)
    GlobalTextView mDescText;

    /**
     * Holds this activity so the anonymous listeners can use it for routing, toasts and colors.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Must follow setContentView so that the bound views exist in the inflated layout.
        ButterKnife.bind(this);

        context = this;

        // The flag is cleared before setupViews reads it, so the first-run views stay visible
        // instead of the auto-routing path.
        if (!checkPlayServices()) {
            PreferenceStore.clearOnboarding(context);
        }

        setupViews();

    }

    private void setupViews() {
        // Read once here. The Continue listener sets the flag later, but this value and the branch
        // chosen from it are not revisited.
        final boolean onboardingDone = PreferenceStore.isOnboardingDone(context);

        String currLang = PreferenceStore.getUserLanguage(context);
        // Any stored value other than "my", compared without case, checks English.
        if (currLang.equalsIgnoreCase("my")) {
            mRadioMy.setChecked(true);
        } else {
            mRadioEn.setChecked(true);
        }

        // The listener is registered after the initial check, so restoring the saved choice above
        // does not call setLanguage.
        mLangRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.a_splash_lan_en) {
                    setLanguage("en");
                } else if (checkedId == R.id.a_splash_lan_my) {
                    setLanguage("my");
                }
            }
        });

        // Returning users never see the language or terms views, and the loader is shown while
        // routing is decided.
        if (onboardingDone) {
            mWelcomeText.setVisibility(View.GONE);
            mDescText.setVisibility(View.GONE);
            mContinueBtn.setVisibility(View.GONE);
            mLangRadioGroup.setVisibility(View.GONE);
            mLoader.setVisibility(View.VISIBLE);

            // The Handler is created on the UI thread in onCreate, so the Runnable runs there
            // after 500 ms and can start activities.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                    // With no signed-in user, go to registration. An anonymous user goes home
                    // directly. Otherwise the stored profile decides.
                    if (user != null) {
                        if (user.isAnonymous()) {
                            DeepLinkRouter.open("home", context);
                            finish();
                        } else {
                            // The profile check is asynchronous, so in this case the activity
                            // finishes only from its callbacks.
                            checkUserProfile();
                        }
                    } else {
                        DeepLinkRouter.openRegistration(context, false);
                        finish();
                    }

                }
            }, 500);

        }

        // The listener is set even on the returning-user path, where the button is hidden.
        mContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!checkPlayServices()) {
                    // Returns without setting the flag or showing the loading state, so the user
                    // can tap again after dealing with the error dialog.
                    return;
                }

                // The flag is set before sign-in completes, so a failed sign-in still sends the
                // next launch down the auto-routing path.
                PreferenceStore.setOnboardingDone(context);
                mContinueBtn.setLoading(true);

                signInAnonymously();
            }
        });

        // Links are added only for non-Myanmar languages, and the Myanmar text stays plain.
        if (!PreferenceStore.isMyanmarLanguage(context)) {
            setupTermsLinks(getResources());
        }
    }

    /**
     * Returns true only when the library reports SUCCESS. A resolvable error shows the library's
     * dialog with request code 9000 and keeps the activity open. Any other error shows a toast and
     * finishes the activity. Both failure cases return false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int resultCode = googleApi.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (googleApi.isUserResolvableError(resultCode)) {
                googleApi.getErrorDialog(this, resultCode, 9000).show();
            } else {
                AppUtils.showErrorToast(context);
                finish();
            }
            return false;
        }

        return true;
    }

    /**
     * Reads the profile once from users/<uid>. A missing profile, or one with an empty mandatory
     * field, opens registration with true. A complete profile goes home, and a cancelled read
     * shows an error toast. Each outcome finishes the activity.
     */
    private void checkUserProfile() {
        FirebaseHelper.getDatabase().getReference("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                UserProfile userProfile = dataSnapshot.getValue(UserProfile.class);
                if (userProfile == null || userProfile.hasMandatoryFieldEmpty()) {
                    DeepLinkRouter.openRegistration(context, true);
                    finish();
                } else {
                    DeepLinkRouter.open("home", context);
                    finish();
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                AppUtils.showErrorToast(context);
                finish();
            }
        });
    }

    public void setLanguage(String lang) {

        // Uses the Resources of the Context returned by LocaleHelper, so the strings come back in
        // the chosen language without recreating the activity.
        Resources res = LocaleHelper.setLocale(this, lang).getResources();

        mWelcomeText.setFontText(res.getString(R.string.welcome_with_exclamation));
        mContinueBtn.setFontText(res.getString(R.string.get_started));
        mRadioEn.setFontText(res.getString(R.string.english));
        mRadioMy.setFontText(res.getString(R.string.myanmar));

        // Resets the description to plain text. Only English then gets its links rebuilt.
        mDescText.setFontText(res.getString(R.string.by_signing_up_you_agree));
        if (lang == "en") setupTermsLinks(res);
    }

    /**
     * The offsets 32 to 48 and 53 to 67 must match the two phrases in by_signing_up_you_agree for
     * the language of these Resources. If the wording changes, the spans must move, and an offset
     * past the string's length makes setSpan throw.
     */
    private void setupTermsLinks(Resources res) {
        SpannableString ss = new SpannableString(res.getString(R.string.by_signing_up_you_agree));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DeepLinkRouter.openWeb(context, "http://company.example/terms_and_conditions");
            }

            // Keeps the default link styling, then underlines the text and tints it with
            // colorAccent.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
            }
        };
        // With INCLUSIVE_EXCLUSIVE, the link covers characters 32 through 47; index 48 is outside
        // it.
        ss.setSpan(clickableSpan, 32, 48, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                DeepLinkRouter.openWeb(context, "http://company.example/privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));
            }
        };
        ss.setSpan(clickableSpan, 53, 67, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mDescText.setText(ss);
        // LinkMovementMethod lets the spans receive taps, and the transparent highlight hides the
        // press color on the tapped range.
        mDescText.setMovementMethod(LinkMovementMethod.getInstance());
        mDescText.setHighlightColor(Color.TRANSPARENT);
    }

    private void signInAnonymously() {

        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Tying the listener to this activity means it is dropped if the activity stops before the
        // task completes. On success it goes home and finishes. On failure it clears the loading
        // state and leaves the button for another try.
        auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {

                if (task.isSuccessful()) {
                    mContinueBtn.setLoading(false);

                    DeepLinkRouter.open("home", context);
                    finish();

                } else {
                    mContinueBtn.setLoading(false);
                    AppUtils.showErrorToast(context);
                }
            }
        });

    }
}
