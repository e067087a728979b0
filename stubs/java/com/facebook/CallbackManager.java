package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the Facebook SDK's CallbackManager (not served here): hands activity results to the
 * callbacks registered for their request codes; others are ignored (returns false).
 *
 * The login button registers the login callback under LoginManager.LOGIN_REQUEST_CODE. The
 * Facebook login screen's result (see LoginManager) is read as:
 *   RESULT_OK with the String extra LoginManager.EXTRA_ACCESS_TOKEN ("access_token") -> onSuccess(LoginResult);
 *   RESULT_CANCELED -> onCancel(); RESULT_OK without a token (or any other result code) -> onError.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
