// Stand-in for the Facebook SDK's LoginManager (not served here).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager (not served here: its login needs the Facebook app
 * and servers): starts the Facebook login screen, which the host answers, and reads its result.
 *
 * Login screen intent: action {@link #ACTION_LOGIN}, String ArrayList extra {@link #EXTRA_PERMISSIONS}
 * with the read permissions asked for; started for result under {@link #LOGIN_REQUEST_CODE}.
 * Its result: RESULT_OK with the String extra {@link #EXTRA_ACCESS_TOKEN} -> onSuccess (the token
 * becomes the current one); RESULT_CANCELED -> onCancel; anything else -> onError.
 */
public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        // Permissions are not checked; the Facebook SDK throws a FacebookException when a publish
        // permission is asked for here.
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && token != null) {
                    AccessToken accessToken = new AccessToken(token);
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onError(new FacebookException("Facebook login returned no access token"));
                }
                return true;
            }
        });
    }

    public void logOut() {
        // Only the token is cleared; the Facebook SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
