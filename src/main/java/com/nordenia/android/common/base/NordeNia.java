package com.nordenia.android.common.base;

import android.app.Application;
import android.content.Context;

import com.facebook.o;
import com.google.firebase.database.g_2;
import com.nordenia.android.common.util.LocaleHelper;

public class NordeNia extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        com.facebook.drawee.a.a.b_2.a(this);
        g_2.a().a(true);
        e.a.a.a_2.a.a(this);
        o.a(getApplicationContext());
        com.facebook.a.g_2.a(this);
    }

    /**
     * Application context is always attached through LocaleHelper with a fixed "en", unlike
     * BaseActivity, which uses LocaleHelper.onAttach.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.setLocale(base, "en"));
    }
}
