/*
 * Runs Robolectric's application with Fresco's SoLoader in test mode, set before NordeNia.onCreate
 * runs.
 */
package com.nordenia.android.common.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's application (picked up by name): Fresco's native loader has no library folder
 * under Robolectric, so it is put in test mode before the app's own onCreate.
 */
public class TestNordeNia extends NordeNia {
    @Override
    public void onCreate() {
        // Must run before super.onCreate, which would otherwise look for native libraries that do
        // not exist.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
