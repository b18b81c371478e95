/*
 * Changes the JVM default locale and the locale of both the given context's resources and the
 * application's resources, so strings loaded afterwards come from the new locale. Views already
 * showing text keep it until they are recreated.
 */
package com.qualeria.culturalChangNing.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Switches the strings of the context, and of the application, to the locale: values-en for
     * English, values for Chinese.
     */
    @SuppressWarnings("deprecation")
    public static void onChangeAppLanguage(Context context, Locale locale) {
        Locale.setDefault(locale);
        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Applying the changed configuration through updateConfiguration is what makes these
        // resources use the new locale.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
