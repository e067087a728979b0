package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

/**
 * Stand-in for Google sign-in (play-services-auth, not served here): the account chooser is a
 * screen the host answers. GoogleSignInOptions and GoogleSignInAccount are the served classes of
 * play-services-base 16.0.1.
 *
 * The sign-in intent ({@link #ACTION_SIGN_IN}) carries what was requested:
 *   {@link #EXTRA_SERVER_CLIENT_ID} (String) the client id an ID token was requested for, absent if none;
 *   {@link #EXTRA_REQUEST_EMAIL} (boolean) whether the email was requested.
 * The chooser's result intent carries the chosen account:
 *   {@link #EXTRA_ID_TOKEN} (String) its ID token;
 *   {@link #EXTRA_EMAIL} (String) its email.
 * A result with neither (or no result intent) means no account was chosen: sign-in cancelled.
 */
public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "request_email";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";

    /** Status code of a cancelled sign-in (GoogleSignInStatusCodes.SIGN_IN_CANCELLED). */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        // The activity is not used.
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (idToken == null && email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        String identifier = email != null ? email : idToken;
        // An hour from now, not a time set by Google's servers.
        long expirySecs = System.currentTimeMillis() / 1000 + 3600;
        // Id, display name, photo, server auth code and given and family names stay null, and no
        // scopes are granted, even when email was requested.
        GoogleSignInAccount account = new GoogleSignInAccount(3, null, idToken, email, null, null,
                null, expirySecs, identifier, new ArrayList<com.google.android.gms.common.api.Scope>(), null, null);
        return Tasks.forResult(account);
    }
}
