// Stand-in for Firebase Auth (not served here): a signed-in user, kept in memory.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
