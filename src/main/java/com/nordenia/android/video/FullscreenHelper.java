/*
 * Toggles an activity between immersive fullscreen and normal system UI, hiding the given views on
 * entry and showing them again on exit. Each public method first rewrites the decor view's system
 * UI flags and then changes the visibility of every stored view, so the two calls can be repeated
 * in either order.
 */
package com.nordenia.android.video;

import android.app.Activity;
import android.view.View;

public class FullscreenHelper {
    private Activity activity;
    private View[] views;

    public FullscreenHelper(Activity activity, View... restrictedViews) {
        this.activity = activity;
        this.views = restrictedViews;
    }

    public void enterFullscreen() {
        setImmersiveFlags(activity.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.GONE);
            view.invalidate();
        }
    }

    public void exitFullscreen() {
        setNormalFlags(activity.getWindow().getDecorView());
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            view.invalidate();
        }
    }

    private void setImmersiveFlags(View decorView) {
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
    }

    private void setNormalFlags(View decorView) {
        // Replaces the whole flag set with LAYOUT_STABLE alone, which clears every hide and
        // immersive flag set on entry.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
