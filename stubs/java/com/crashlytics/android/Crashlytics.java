package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for Crashlytics (Fabric crash reporting service, not served here): a logged exception
 * is written to the Android log instead of being reported.
 */
public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
