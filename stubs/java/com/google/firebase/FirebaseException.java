// Stand-in for the Firebase SDK's base exception (not served here).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String detailMessage) {
        super(detailMessage);
    }
}
