/*
 * Sets the activity field of a PayListAdapter to the given Activity, replacing any earlier value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class PayListAdapterActivityInjector {
  public static void injectActivity(PayListAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
