/*
 * Builds contexts whose resources follow a chosen language: onAttach reads the stored language,
 * setLocale stores a new one first, and both hand off to updateResources.
 */
package com.nordenia.android.common.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Applies the user language to a context's resources. The language is kept in PreferenceStore.
 */
public class LocaleHelper {

    /**
     * Wraps the context with the stored language, "en" when none was stored.
     */
    public static Context onAttach(Context context) {
        return updateResources(context, PreferenceStore.getUserLanguage(context));
    }

    /**
     * Stores the language, then returns a context whose resources use it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceStore.setUserLanguage(context, language);
        return updateResources(context, language);
    }

    /**
     * Copies the current configuration rather than changing it in place, so the given context
     * keeps its locale and only the returned context uses the language.
     */
    private static Context updateResources(Context context, String language) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }
}
