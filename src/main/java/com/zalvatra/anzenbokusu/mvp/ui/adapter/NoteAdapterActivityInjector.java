/*
 * Sets the activity field of a NoteAdapter to the given Activity, replacing any earlier value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class NoteAdapterActivityInjector {
  public static void injectActivity(NoteAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
