package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK core (not served here: its login needs the Facebook app and
 * servers): initialisation only records that it ran and the application context.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
