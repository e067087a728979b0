package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Stand-in for the Facebook SDK's LoginResult (not served here): the access token a login returned.
 */
public class LoginResult {

    private final AccessToken accessToken;

    /**
     * Unlike the SDK's, no granted or declined permissions.
     */
    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
