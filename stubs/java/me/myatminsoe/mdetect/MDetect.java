package me.myatminsoe.mdetect;

import android.content.Context;

/**
 * Stand-in for MDetect, the Myanmar text helper (not served here). The device here renders
 * Unicode Burmese, so display text comes back unchanged (null included).
 */
public final class MDetect {

    public static final MDetect INSTANCE = new MDetect();

    private Context context;

    private MDetect() {
    }

    public void init(Context context) {
        // Nothing is detected here; the context is only kept.
        this.context = context.getApplicationContext();
    }

    public String getText(String unicodeString) {
        return unicodeString;
    }
}
