// Stand-in for Firebase Auth phone verification (not served here): each request makes a new
// verification id and a random 6-digit code. The code is "sent by SMS" by writing the number and the
// code to the log (tag FirebaseAuthStub); FirebaseAuth.signInWithCredential checks it against the
// codes kept here.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Verification id -> {phone number, code sent}. */
    static final Map<String, String[]> SENT = new ConcurrentHashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * timeout, unit, activity and forceResendingToken are ignored in this stub, while Firebase
     * uses the timeout for SMS auto-retrieval and the token to force a resend;
     * onVerificationCompleted is never called here, so a code must always be entered.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken forceResendingToken) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{8,15}")) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect: " + phoneNumber);
            main.post(() -> callbacks.onVerificationFailed(error));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SENT.put(verificationId, new String[]{phoneNumber, code});
        Log.i("FirebaseAuthStub", "SMS to " + phoneNumber + ": verification code " + code
                + " (verification id " + verificationId + ")");
        final ForceResendingToken token = new ForceResendingToken();
        main.post(() -> callbacks.onCodeSent(verificationId, token));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken implements Parcelable {
        public static final Creator<ForceResendingToken> CREATOR = new Creator<ForceResendingToken>() {
            @Override
            public ForceResendingToken createFromParcel(Parcel in) {
                return new ForceResendingToken();
            }

            @Override
            public ForceResendingToken[] newArray(int size) {
                return new ForceResendingToken[size];
            }
        };

        ForceResendingToken() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
