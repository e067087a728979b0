/*
 * Reads and writes app state in one private SharedPreferences file: the onboarding flag, audition
 * state and timestamp, user name and image, language, and cached home and live TV data stored as
 * Gson JSON. Every method except clearAll returns a default or does nothing when context is null.
 * Writes use apply, so the in-memory values change at once and the disk write is queued.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.nordenia.android.common.models.ComponentContainer;
import com.nordenia.android.common.models.ContentComponent;

import static android.content.Context.MODE_PRIVATE;

public class PreferenceStore {
    /**
     * False both when the flag was never set and when context is null.
     */
    public static boolean isOnboardingDone(Context context) {
        if (context == null) {
            return false;
        }

        return context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .getBoolean("onboardingDone", false);
    }

    public static void setOnboardingDone(Context context) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .edit()
                .putBoolean("onboardingDone", true)
                .apply();
    }

    /**
     * Removing the key makes isOnboardingDone fall back to false.
     */
    public static void clearOnboarding(Context context) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .edit()
                .remove("onboardingDone")
                .apply();
    }

    /**
     * Null when the state was never set or when context is null.
     */
    public static String getAuditionState(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .getString("auditionState", null);
    }

    public static void setAuditionState(Context context, String state) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .edit()
                .putString("auditionState", state)
                .apply();
    }

    /**
     * Gives 0 when no timestamp was stored but null when context is null, so callers must handle
     * both cases.
     */
    public static Long getAuditionTimestamp(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .getLong("auditionTimestamp", 0L);
    }

    /**
     * State and timestamp go through one editor, so they are applied together. The timestamp is
     * unboxed for putLong, so a null timestamp throws.
     */
    public static void setAuditionWithTimestamp(Context context, String state, Long timestamp) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .edit()
                .putString("auditionState", state)
                .putLong("auditionTimestamp", timestamp)
                .apply();
    }

    /**
     * Clears every key in the file, including language and cached data. A null context throws
     * here, since there is no guard.
     */
    public static void clearAll(Context context) {
        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Empty string when unset; null only when context is null.
     */
    public static String getUserName(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).getString("userName", "");
    }

    public static String getUserImage(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).getString("userImage", "");
    }

    /**
     * Name and image are written in one editor, so they change together.
     */
    public static void setUser(Context context, String name, String image) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .edit()
                .putString("userName", name)
                .putString("userImage", image)
                .apply();
    }

    /**
     * Falls back to "en" when no language was stored.
     */
    public static String getUserLanguage(Context context) {
        if (context == null) {
            return null;
        }

        return context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).getString("userLanguage", "en");
    }

    /**
     * Compares the stored language with "my", ignoring case. An unset value counts as "en" and
     * gives false.
     */
    public static boolean isMyanmarLanguage(Context context) {
        if (context == null) {
            return false;
        }

        String lang = context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).getString("userLanguage", "en");
        return lang.equalsIgnoreCase("my");
    }

    public static void setUserLanguage(Context context, String language) {
        if (context == null) {
            return;
        }

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE)
                .edit()
                .putString("userLanguage", language)
                .apply();
    }

    /**
     * A missing or empty value gives null; otherwise Gson rebuilds a ComponentContainer. Malformed
     * JSON makes Gson throw, and that exception is not caught here.
     */
    public static ComponentContainer getHomeData(Context context) {
        if (context == null) {
            return null;
        }

        String jsonString = context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).getString("homeData", "");

        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, ComponentContainer.class);
        }

        return null;
    }

    /**
     * A null homeData is stored as the text "null", which getHomeData reads back as null.
     */
    public static void setHomeData(Context context, ComponentContainer homeData) {
        if (context == null) {
            return;
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(homeData);

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).edit().putString("homeData", jsonString).apply();
    }

    /**
     * Same read rules as getHomeData, for a ContentComponent under the key liveTvData.
     */
    public static ContentComponent getLiveTvData(Context context) {
        if (context == null) {
            return null;
        }

        String jsonString = context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).getString("liveTvData", "");

        if (!TextUtils.isEmpty(jsonString)) {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, ContentComponent.class);
        }

        return null;
    }

    /**
     * After removal, getHomeData returns null.
     */
    public static void clearHomeData(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).edit().remove("homeData").apply();
    }


    /**
     * Same write rules as setHomeData, under the key liveTvData.
     */
    public static void setLiveTvData(Context context, ContentComponent data) {
        if (context == null) {
            return;
        }

        Gson gson = new Gson();
        String jsonString = gson.toJson(data);

        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).edit().putString("liveTvData", jsonString).apply();
    }

    /**
     * After removal, getLiveTvData returns null.
     */
    public static void clearLiveTvData(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("com.nordenia.android.preferencefile", MODE_PRIVATE).edit().remove("liveTvData").apply();
    }
}
