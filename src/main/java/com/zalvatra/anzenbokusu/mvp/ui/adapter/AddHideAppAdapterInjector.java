package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

// Sets the activity a component gives AddHideAppAdapter.
public final class AddHideAppAdapterInjector {
  private AddHideAppAdapterInjector() {
  }

  public static void injectActivity(AddHideAppAdapter instance, Activity activity) {
    instance.activity = activity;
  }
}
