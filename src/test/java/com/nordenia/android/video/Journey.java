/*
 * Static ways into Home shared by the video and voting tests. uid() reads the current Firebase
 * user, so it must come after guestHome or signedInHome: with nobody signed in, getCurrentUser()
 * gives null and the call throws.
 */
package com.nordenia.android.video;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.nordenia.android.AppHost;
import com.nordenia.android.R;
import com.nordenia.android.common.util.PreferenceStore;

import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * The way in from the launcher for the video, contestant and voting tests (a guest who pressed Get
 * started, or a signed-in user with a complete profile whom the launcher routes to Home), each
 * waiting until Home has loaded.
 */
public final class Journey {

    private Journey() {
    }

    /** First run: the launcher's Get started signs in anonymously and opens Home. */
    public static Activity guestHome() throws Exception {
        return AppHost.next(AppHost.getStarted().get(), R.id.a_home_loader);
    }

    /** A user signed in with Google (name and picture kept at sign-in), profile complete: Home. */
    public static Activity signedInHome() throws Exception {
        Activity splash = AppHost.launchGoogleUser("token-" + UUID.randomUUID(), "Thida").get();
        // VideoScreenTest expects exactly this name and picture URL on the comments the user
        // sends.
        PreferenceStore.setUser(RuntimeEnvironment.getApplication(), "Thida", "http://img.example/thida.png");
        return AppHost.next(splash, R.id.a_home_loader);
    }

    public static String uid() {
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
