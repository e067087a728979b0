/*
 * Runs the app's launcher screen once under Robolectric with native graphics. It prints the
 * activity's simple name, then each visible text indented by two spaces, then the path of the PNG
 * that AppHost.picture writes.
 */
package com.nordenia.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B -q test -Dtest=StartApp`. Launches the manifest's launcher activity as the
 * host does, prints the visible texts of the screen and writes its picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + AppHost.picture(activity));
    }
}
