package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app events logger (not served here): activateApp only records
 * in the log that it ran; no events are sent anywhere.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
