// Stand-in for Firebase Auth (not served here): Google credentials, signed in by their id token.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored here.
        return new AuthCredential("google.com", idToken) {
        };
    }
}
