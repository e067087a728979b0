package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken (not served here): the token string a login
 * returned; the current one is kept until LoginManager.logOut().
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Memory only; the Facebook SDK also persists it and broadcasts changes.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
