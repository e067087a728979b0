// Stand-in for Firebase Auth (not served here): the signed-in user lives in memory for the life of
// the process. Anonymous sign-in makes a fresh uid; a phone credential signs in only with the code
// sent for its verification id, a Google or Facebook one with a non-empty token. The uid is derived
// from the number or the token, so the same number (or token) always gives the same uid. Tasks
// complete on the main looper. Anonymous sign-in fails, as it does when the project turns that
// provider off, after setAnonymousSignInEnabled(false); only a test sets that.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;
    private volatile boolean anonymousSignInEnabled = true;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public void setAnonymousSignInEnabled(boolean enabled) {
        anonymousSignInEnabled = enabled;
    }

    public Task<AuthResult> signInAnonymously() {
        if (!anonymousSignInEnabled) {
            return complete(null, new FirebaseException("This operation is restricted to administrators only."));
        }
        // A fresh uid on every call, even with an anonymous user signed in, whom Firebase Auth
        // would return instead.
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        return complete(new FirebaseUser(uid, true), null);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String key = null;
        if (credential instanceof PhoneAuthCredential) {
            String[] sent = PhoneAuthProvider.SENT.get(credential.token);
            if (sent != null && sent[1].equals(((PhoneAuthCredential) credential).smsCode)) {
                PhoneAuthProvider.SENT.remove(credential.token);
                key = "phone:" + sent[0];
            }
        } else if (credential != null && credential.token != null && !credential.token.isEmpty()) {
            key = credential.provider + ":" + credential.token;
        }
        if (key == null) {
            return complete(null, new FirebaseAuthInvalidCredentialsException(
                    "The supplied auth credential is malformed, has expired or its code is invalid."));
        }
        return complete(new FirebaseUser(stableUid(key), false), null);
    }

    private Task<AuthResult> complete(final FirebaseUser user, final Exception error) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
                return;
            }
            currentUser = user;
            source.setResult(() -> user);
        });
        return source.getTask();
    }

    private static String stableUid(String key) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder uid = new StringBuilder();
            for (int i = 0; i < 14; i++) {
                uid.append(String.format("%02x", hash[i]));
            }
            return uid.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
