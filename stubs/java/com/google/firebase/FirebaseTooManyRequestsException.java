// Stand-in for the Firebase SDK's rate-limit exception (not served here).
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String detailMessage) {
        super(detailMessage);
    }
}
