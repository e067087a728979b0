/*
 * Application subclass that runs once per process. It sets up image loading, Firebase offline
 * persistence, MDetect and the Facebook SDK with app event logging, and it attaches a base context
 * set to English.
 */
package com.nordenia.android.common.base;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.database.FirebaseDatabase;
import com.nordenia.android.common.util.LocaleHelper;

import me.myatminsoe.mdetect.MDetect;

public class NordeNia extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // Persistence has to be enabled before the database instance is used for anything else, so
        // it is set here, before any activity code runs.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        MDetect.INSTANCE.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Passes the fixed code "en" here rather than the language stored in PreferenceStore.
        super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
    }
}
