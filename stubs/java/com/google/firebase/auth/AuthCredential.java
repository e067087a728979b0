// Stand-in for Firebase Auth (not served here): a credential holds its provider and the token that
// FirebaseAuth.signInWithCredential checks.
package com.google.firebase.auth;

public abstract class AuthCredential {
    /**
     * No getProvider() here, unlike Firebase Auth's.
     */
    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
