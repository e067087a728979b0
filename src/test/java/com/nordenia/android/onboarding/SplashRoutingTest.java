/*
 * Checks where the splash screen sends the app on a later launch, once onboarding is marked done.
 * The route depends on whether a user is signed in and whether that user's profile is complete,
 * incomplete or unreadable, and a separate test covers Play services being unavailable. Each test
 * sets up the user and database through AppHost and FirebaseHelper and then launches. The setup
 * and teardown reset the shared sign-in, the onboarding flag and the static availability value
 * that every test relies on.
 */
package com.nordenia.android.onboarding;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.ShadowGoogleApiAvailability;
import com.nordenia.android.common.models.UserProfile;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;
import com.nordenia.android.registration.RegistrationActivity;
import com.nordenia.android.registration.fragments.EnterPhoneFragment;
import com.nordenia.android.registration.fragments.ProfileSetupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Later runs (onboarding done): routing by the current user, and Play services missing. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    /**
     * Signing out and marking onboarding done makes the splash skip its onboarding screen and
     * route at once; a user left signed in by an earlier test would change the route.
     */
    @Before
    public void onboardingDone() {
        FirebaseAuth.getInstance().signOut();
        PreferenceStore.setOnboardingDone(RuntimeEnvironment.getApplication());
    }

    /**
     * The availability value is a static field on the shadow, so a change made by one test would
     * otherwise carry into every later test.
     */
    @After
    public void playServicesBack() {
        ShadowGoogleApiAvailability.availability = ConnectionResult.SUCCESS;
    }

    /** Launches from the launcher; the splash shows only its loader and routes on its own. */
    private static Activity route() throws Exception {
        // These checks show the splash routed without waiting for input: no text is shown, only
        // the loader, and the splash is already finishing, so AppHost.next can return the activity
        // it started.
        Activity splash = AppHost.launch().get();
        assertTrue(AppHost.visibleTexts(splash).isEmpty());
        assertTrue(splash.findViewById(R.id.a_splash_loader).isShown());
        assertTrue(splash.isFinishing());
        return AppHost.next(splash);
    }

    @Test
    public void noUserGoesToPhoneEntry() throws Exception {
        RegistrationActivity registration = (RegistrationActivity) route();
        assertTrue(registration.getSupportFragmentManager().findFragmentById(R.id.a_reg_container) instanceof EnterPhoneFragment);
        assertEquals("Register", AppHost.visibleTexts(registration).get(0));
    }

    @Test
    public void anonymousUserGoesHome() throws Exception {
        AppHost.await(FirebaseAuth.getInstance().signInAnonymously());
        assertTrue(route() instanceof HomeActivity);
    }

    @Test
    public void completeProfileGoesHome() throws Exception {
        AppHost.completeProfile(AppHost.signInWithGoogle(UUID.randomUUID().toString()), "Aye Aye");
        assertTrue(route() instanceof HomeActivity);
    }

    /** A second user signing in after the first in one run reads the profile kept on their own shard. */
    @Test
    public void laterUserInTheSameRunIsReadFromTheirOwnShard() throws Exception {
        AppHost.signInWithGoogle(UUID.randomUUID().toString());
        FirebaseDatabase first = FirebaseHelper.getDatabase();
        String uid;
        FirebaseDatabase own;
        do {
            FirebaseAuth.getInstance().signOut();
            uid = AppHost.signInWithGoogle(UUID.randomUUID().toString());
            // The shard is the sum of the uid's last two character codes modulo 50. For a uid
            // ending in "ab" that is (97 + 98) % 50 = 45, which selects the instance numbered 45;
            // a sum that is a multiple of 50 selects the unnumbered instance.
            int shard = (uid.charAt(uid.length() - 1) + uid.charAt(uid.length() - 2)) % 50;
            own = FirebaseDatabase.getInstance(shard == 0 ? "https://app-db.example/" : "https://app-db-" + shard + ".example/");
        } while (own == first);
        AppHost.await(own.getReference("users/" + uid)
                .setValue(new UserProfile(uid, "Aye Aye", "01-02-2000", "female", "https://img.example/" + uid + ".jpg").toMap()));
        assertTrue(route() instanceof HomeActivity);
    }

    @Test
    public void incompleteProfileGoesToProfileSetup() throws Exception {
        String uid = AppHost.signInWithGoogle(UUID.randomUUID().toString());
        // Leaving dob and the image null makes the stored profile incomplete, which routes to
        // profile setup rather than Home.
        AppHost.await(FirebaseHelper.getDatabase().getReference("users/" + uid)
                .setValue(new UserProfile(uid, "Aye Aye", null, "female", null).toMap()));
        RegistrationActivity registration = (RegistrationActivity) route();
        assertTrue(registration.getSupportFragmentManager().findFragmentById(R.id.a_reg_container) instanceof ProfileSetupFragment);
        assertEquals("Profile Setup (1/2)", AppHost.visibleTexts(registration).get(0));
    }

    @Test
    public void deniedProfileReadShowsTheErrorAndCloses() throws Exception {
        String uid = AppHost.signInWithGoogle(UUID.randomUUID().toString());
        // A denied read stays in force until allowAccess is called, so the finally block restores
        // access even when an assertion fails.
        FirebaseHelper.getDatabase().denyAccess("users/" + uid);
        try {
            Activity splash = AppHost.launch().get();
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(splash.isFinishing());
        } finally {
            FirebaseHelper.getDatabase().allowAccess("users/" + uid);
        }
    }

    @Test
    public void playServicesMissingShowsItsDialogOrClosesAndResetsOnboarding() throws Exception {
        ShadowGoogleApiAvailability.availability = ConnectionResult.SERVICE_MISSING;
        Activity splash = AppHost.launch().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // With services missing, the onboarding flag is cleared and the splash stays open on its
        // onboarding view behind the dialog.
        assertFalse(PreferenceStore.isOnboardingDone(splash));
        assertFalse(splash.isFinishing());
        assertTrue(splash.findViewById(R.id.a_splash_continue).isShown());

        ShadowGoogleApiAvailability.availability = ConnectionResult.DEVELOPER_ERROR;
        // The flag is set again so that the second launch takes the routing path; this
        // unresolvable error then shows the toast, closes the splash and clears the flag once
        // more.
        PreferenceStore.setOnboardingDone(splash);
        splash = AppHost.launch().get();
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertFalse(PreferenceStore.isOnboardingDone(splash));
    }
}
