// Stand-in for Firebase Auth (not served here): the exception for a malformed phone number or a
// credential that does not verify.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    /**
     * No error code here, unlike Firebase's constructor.
     */
    public FirebaseAuthInvalidCredentialsException(String detailMessage) {
        super(detailMessage);
    }
}
