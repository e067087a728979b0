package com.nordenia.android.registration;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Reaching registration from the start as a returning user with no account, and what it sends. */
final class RegistrationHost {

    private RegistrationHost() {
    }

    /** Onboarding done, nobody signed in: the launcher's splash routes to registration. */
    static RegistrationActivity open() throws Exception {
        FirebaseAuth.getInstance().signOut();
        PreferenceStore.setOnboardingDone(RuntimeEnvironment.getApplication());
        RegistrationActivity registration = (RegistrationActivity) AppHost.next(AppHost.launch().get());
        while (shadowOf(registration).getNextStartedActivityForResult() != null) {
            // started-for-result intents of earlier screens are not this screen's
        }
        return registration;
    }

    /** A fresh 9-digit local number. */
    static String number() {
        return "9" + (10000000 + new Random().nextInt(90000000));
    }

    /** Types the number and taps sign up; the code is sent and the answer lands. */
    static void signUp(Activity registration, String digits) {
        ((EditText) registration.findViewById(R.id.f_ep_phone)).setText(digits);
        registration.findViewById(R.id.f_ep_signup_btn).performClick();
        AppHost.settle();
    }

    /** The code last "sent by SMS" (the auth stand-in logs it). */
    static String lastCode() {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuthStub")) {
            Matcher m = Pattern.compile("verification code (\\d{6})").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Stores a complete profile under users/<uid> of the user signed in now, then signs out. */
    static void completeProfile(String name) {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        AppHost.await(FirebaseHelper.getDatabase().getReference("users/" + uid)
                .setValue(new UserProfile(uid, name, "01-02-2000", "male", "https://img.example/" + uid + ".jpg").toMap()));
        FirebaseAuth.getInstance().signOut();
    }

    static String title(Activity registration) {
        return AppHost.visibleTexts(registration).get(0);
    }
}
