/*
 * Checks the forced-update dialog that Home shows from the app_versions/android node of the
 * Firebase database. Each test signs in anonymously, publishes a version record and starts Home.
 * The dialog appears only when the record forces an update to a version above the installed code,
 * in the user's language, and it cannot be cancelled. Its buttons open the store listing or close
 * the app. After each test the record is removed and the user signed out, so later tests start
 * Home with no dialog.
 */
package com.nordenia.android.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.HomeActivity;
import com.nordenia.android.common.util.FirebaseHelper;
import com.nordenia.android.common.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forced-update dialog Home shows from app_versions/android.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeForcedUpdateTest {

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signOut();
        // Home reads the node as a signed-in user, so an anonymous sign-in is awaited before each
        // test.
        AppHost.await(FirebaseAuth.getInstance().signInAnonymously());
    }

    @After
    public void clear() {
        // Writing null removes the record, so the dialog does not leak into other test classes.
        AppHost.await(FirebaseHelper.getDatabase().getReference("app_versions/android").setValue(null));
        Screens.closeAll();
        FirebaseAuth.getInstance().signOut();
    }

    private static void publish(int version, boolean force) {
        Map<String, Object> info = new HashMap<>();
        info.put("appVersion", version);
        info.put("forceUpdate", force);
        // Both messages embed the version, so each test can tell which record the dialog came
        // from.
        info.put("forceUpdateMessage", "Version " + version + " is out: please update.");
        info.put("forceUpdateMessageMy", "ဗားရှင်း " + version + " ကို အသစ်တင်ပါ။");
        AppHost.await(FirebaseHelper.getDatabase().getReference("app_versions/android").setValue(info));
    }

    @Test
    public void newerForcedVersionBlocksTheApp() throws Exception {
        publish(14, true);
        HomeActivity home = Screens.start(HomeActivity.class).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 14 is out: please update.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog cannot be cancelled, so back or outside taps cannot get past it.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = Screens.started(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.nordenia.android", store.getDataString());
        // Opening the store leaves the dialog up, so the user cannot return to the app without
        // updating.
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        // The negative button closes Home itself.
        assertTrue(home.isFinishing());
    }

    @Test
    public void forcedUpdateBranches() throws Exception {
        // With the language set to "my", the dialog takes the forceUpdateMessageMy text.
        PreferenceStore.setUserLanguage(RuntimeEnvironment.getApplication(), "my");
        publish(15, true);
        Screens.start(HomeActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("ဗားရှင်း 15 ကို အသစ်တင်ပါ။", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Dialogs shown so far; the next two launches must add none.
        int shown = ShadowDialog.getShownDialogs().size();
        Context app = RuntimeEnvironment.getApplication();
        // The installed code is 13. Version 13 forced is not newer, so no dialog. Version 20 is
        // newer but not forced, so still no dialog.
        assertEquals(13, app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        publish(13, true);
        Screens.start(HomeActivity.class);
        publish(20, false);
        Screens.start(HomeActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
