// Stand-in for Firebase Auth (not served here): Facebook credentials, signed in by their access token.
package com.google.firebase.auth;

public class FacebookAuthProvider {
    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken) {
        };
    }
}
