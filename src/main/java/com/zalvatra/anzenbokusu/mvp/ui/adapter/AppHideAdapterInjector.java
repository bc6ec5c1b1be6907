/*
 * Sets the given Activity on an AppHideAdapter's activity field, replacing any earlier value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class AppHideAdapterInjector {

    public static void injectActivity(AppHideAdapter instance, Activity activity) {
        instance.activity = activity;
    }
}
