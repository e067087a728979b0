/*
 * Robolectric tests of the registration screen's Google, Facebook and skip routes. Each test opens
 * the screen through RegistrationHost, taps a button and answers the started-for-result intent
 * through the activity shadow. It then settles the app and checks who is signed in and where the
 * screen went. Facebook needs the storage permission and counts attempts in a log on external
 * storage whose line ends with a count; a fourth attempt in a day is refused. Auth or database
 * failures end in the generic error toast with the screen left on registration.
 */
package com.nordenia.android.registration;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.R;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google, Facebook (storage permission, 3 attempts a day) and skip sign-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInPathsTest {

    @Test
    public void googleAccountSignsInAndACompleteProfileGoesHome() throws Exception {
        String idToken = "google-" + UUID.randomUUID();
        // This signs in with the token once and stores a complete profile, so the later Google
        // sign-in finds an existing record; open signs out again first.
        AppHost.completeProfile(AppHost.signInWithGoogle(idToken), "Mya Mya");
        RegistrationActivity registration = RegistrationHost.open();

        ShadowActivity.IntentForResult chooser = tapGoogle(registration);
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, chooser.intent.getAction());
        // A cancelled chooser signs no one in and the screen stays on registration.
        shadowOf(registration).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        AppHost.settle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("Register", RegistrationHost.title(registration));

        chooser = tapGoogle(registration);
        shadowOf(registration).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken).putExtra(GoogleSignIn.EXTRA_EMAIL, "mya@mail.example"));
        AppHost.settle();
        // A complete profile makes the screen finish and start Home, and the stored name is copied
        // into preferences.
        assertTrue(registration.isFinishing());
        assertTrue(AppHost.next(registration) instanceof HomeActivity);
        assertEquals("Mya Mya", PreferenceStore.getUserName(registration));
    }

    private static ShadowActivity.IntentForResult tapGoogle(Activity registration) {
        ((ViewGroup) registration.findViewById(R.id.f_ep_google_btn)).getChildAt(0).performClick();
        return shadowOf(registration).getNextStartedActivityForResult();
    }

    @Test
    public void facebookTokenSignsInAndANewUserGoesToProfileSetup() throws Exception {
        // With storage already granted, the tap goes straight to the login intent instead of a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegistrationActivity registration = RegistrationHost.open();
        ShadowActivity.IntentForResult login = tapFacebook(registration);
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        shadowOf(registration).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-" + UUID.randomUUID()));
        AppHost.settle();
        // A fresh token has no profile, so a non-anonymous user is signed in and the screen moves
        // to step one of profile setup.
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals("Profile Setup (1/2)", RegistrationHost.title(registration));
    }

    private static ShadowActivity.IntentForResult tapFacebook(Activity registration) {
        registration.findViewById(R.id.f_ep_fb_custom_btn).performClick();
        // Settling lets the permission check and the log write finish first; a null result means
        // no login was started.
        AppHost.settle();
        return shadowOf(registration).getNextStartedActivityForResult();
    }

    @Test
    public void facebookAllowsThreeLoginsADay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegistrationActivity registration = RegistrationHost.open();
        File log = new File(Environment.getExternalStorageDirectory(), "securemdb/secure_log.txt");
        for (int attempt = 1; attempt <= 3; attempt++) {
            assertEquals(LoginManager.ACTION_LOGIN, tapFacebook(registration).intent.getAction());
            // Each allowed tap rewrites the log so its line ends with the running count: 1, 2,
            // then 3.
            assertTrue(new String(Files.readAllBytes(log.toPath())).endsWith(" " + attempt));
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        // The fourth tap on the same day starts nothing and shows the error toast instead.
        assertNull(tapFacebook(registration));
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());

        // A line with an old date and a count of 3 makes the next tap the first of a new day, so
        // login starts and the count resets to 1.
        Files.write(log.toPath(), "01-Jan-2000 3".getBytes());
        assertEquals(LoginManager.ACTION_LOGIN, tapFacebook(registration).intent.getAction());
        assertTrue(new String(Files.readAllBytes(log.toPath())).endsWith(" 1"));
    }

    @Test
    public void facebookWithStorageDeniedShowsTheSettingsSnackbar() throws Exception {
        RegistrationActivity registration = RegistrationHost.open();
        registration.findViewById(R.id.f_ep_fb_custom_btn).performClick();
        AppHost.settle();
        // Without the permission, the tap starts another activity that makes the permission
        // request.
        Activity dexter = AppHost.next(registration);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // The denial is delivered by calling that activity's result callback directly.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppHost.settle();

        assertTrue(AppHost.visibleTexts(registration).contains("Storage access is needed to choose a profile picture."));
        // A denied permission stops before any attempt is logged, so the log file is never
        // created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "securemdb/secure_log.txt").exists());
        // The snackbar action opens this app's page in system settings, addressed by a package:
        // URI.
        registration.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadowOf(registration).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.nordenia.android", settings.getDataString());
    }

    @Test
    public void skipSignsInAnonymouslyAndOpensHome() throws Exception {
        RegistrationActivity registration = RegistrationHost.open();
        registration.findViewById(R.id.f_ep_skip).performClick();
        // Before the looper runs, the skip button is already hidden and its loader shown.
        assertFalse(registration.findViewById(R.id.f_ep_skip).isShown());
        assertTrue(registration.findViewById(R.id.f_ep_skip_loader).isShown());
        AppHost.settle();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertTrue(registration.isFinishing());
        assertTrue(AppHost.next(registration) instanceof HomeActivity);
    }

    @Test
    public void failedSkipShowsTheSkipButtonAgain() throws Exception {
        RegistrationActivity registration = RegistrationHost.open();
        // Disabling anonymous sign-in makes the skip fail; the finally block re-enables it so
        // later tests are not affected.
        FirebaseAuth.getInstance().setAnonymousSignInEnabled(false);
        try {
            registration.findViewById(R.id.f_ep_skip).performClick();
            AppHost.settle();
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            assertTrue(registration.findViewById(R.id.f_ep_skip).isShown());
            assertFalse(registration.findViewById(R.id.f_ep_skip_loader).isShown());
            assertFalse(registration.isFinishing());
        } finally {
            FirebaseAuth.getInstance().setAnonymousSignInEnabled(true);
        }
    }

    @Test
    public void deniedProfileReadAfterGoogleSignInShowsTheError() throws Exception {
        String idToken = "google-" + UUID.randomUUID();
        String uid = AppHost.signInWithGoogle(idToken);
        // Refusing reads of this user's record makes the profile lookup after sign-in fail; access
        // is restored in finally.
        FirebaseHelper.getDatabase().denyAccess("users/" + uid);
        try {
            RegistrationActivity registration = RegistrationHost.open();
            ShadowActivity.IntentForResult chooser = tapGoogle(registration);
            shadowOf(registration).receiveResult(chooser.intent, Activity.RESULT_OK,
                    new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, idToken));
            AppHost.settle();
            assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
            // After the failure the progress dialog is closed and the screen stays on
            // registration.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Register", RegistrationHost.title(registration));
        } finally {
            FirebaseHelper.getDatabase().allowAccess("users/" + uid);
        }
    }
}
