package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Scope;

/**
 * Stand-in for Google sign-in's client (play-services-auth, not served here): builds the intent
 * for the account chooser, carrying what the options request (see {@link GoogleSignIn}).
 */
public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        if (options.isIdTokenRequested()) {
            intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        }
        // Only these two requests are carried; other scopes and options are dropped.
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.getScopes().contains(new Scope(Scopes.EMAIL)));
        return intent;
    }
}
