/*
 * Gives the app the Locale to use by returning whatever LocaleConfig.getLocale() hands back.
 */
package com.zalvatra.anzenbokusu.utils;

import java.util.Locale;

import unnamed.LocaleConfig;

public class LanguageUtils {

    public static Locale getLanguage() {
        return LocaleConfig.getLocale();
    }
}
