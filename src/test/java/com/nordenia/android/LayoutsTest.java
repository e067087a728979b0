/*
 * Inflates every layout whose resource name starts with activity_, fragment_, item_, partial_ or
 * view_ inside a themed activity, and fails with that layout's name if one cannot be built.
 */
package com.nordenia.android;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;

/**
 * Every layout of the app inflates with the app's theme, its own views and the libraries' views.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // get without setup leaves the activity uncreated, since it only serves as a context;
        // setTheme gives the inflater the app's theme attributes.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Field field : R.layout.class.getFields()) {
            if (field.getName().startsWith("activity_") || field.getName().startsWith("fragment_")
                    || field.getName().startsWith("item_") || field.getName().startsWith("partial_")
                    || field.getName().startsWith("view_")) {
                assertNotNull(field.getName(), inflater.inflate(field.getInt(null), new FrameLayout(activity), true));
            }
        }
    }
}
