/*
 * Assigns the given Activity to an AppHideSortModeAdapter's activity field, overwriting any
 * earlier value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class AppHideSortModeAdapterInjector {

    public static void injectActivity(AppHideSortModeAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
