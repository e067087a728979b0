/*
 * Test helpers that sign everyone out and relaunch the app so its start routes to the registration
 * screen. They then drive that screen's phone form and read its title.
 */
package com.nordenia.android.registration;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;

import static org.robolectric.Shadows.shadowOf;

/** Reaching registration from the start as a returning user with no account, and what it sends. */
final class RegistrationHost {

    private RegistrationHost() {
    }

    /** Onboarding done, nobody signed in: the launcher's splash routes to registration. */
    static RegistrationActivity open() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // The cast holds only when a launch with nobody signed in routes to RegistrationActivity;
        // any other screen throws ClassCastException.
        RegistrationActivity registration = (RegistrationActivity) Steps.launchSignedIn();
        // Each call removes one queued for-result intent, so the empty loop drains earlier
        // screens' requests. A test's next getNextStartedActivityForResult then sees only what
        // this screen starts.
        while (shadowOf(registration).getNextStartedActivityForResult() != null) {
            // started-for-result intents of earlier screens are not this screen's
        }
        return registration;
    }

    /** Types the number and taps sign up; the code is sent and the answer lands. */
    static void signUp(Activity registration, String digits) {
        ((EditText) registration.findViewById(R.id.f_ep_phone)).setText(digits);
        registration.findViewById(R.id.f_ep_signup_btn).performClick();
        AppHost.settle();
    }

    static String title(Activity registration) {
        // The title is whichever visible text comes first.
        return AppHost.visibleTexts(registration).get(0);
    }
}
