// Stand-in for the Facebook SDK's login button (not served here).
package com.facebook.login.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's login button (not served here): a click starts the Facebook
 * login screen from the fragment given to setFragment, for a result under
 * LoginManager.LOGIN_REQUEST_CODE; registerCallback receives that result through the
 * CallbackManager.
 */
public class LoginButton extends Button {

    private List<String> readPermissions = new ArrayList<>();
    private Fragment fragment;

    public LoginButton(Context context) {
        super(context);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (TextUtils.isEmpty(getText())) {
            setText("Continue with Facebook");
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click starts a login; the SDK's button instead offers to log out while a
                // token is current.
                LoginManager.getInstance().logInWithReadPermissions(fragment, readPermissions);
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
