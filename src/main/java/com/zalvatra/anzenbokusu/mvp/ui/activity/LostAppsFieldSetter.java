/*
 * Static setters that put a presenter and an AddHideAppAdapter into LostAppsActivity's presenter
 * and adapter fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import unnamed.LostAppsPresenter;

// Sets the fields the activity component fills on LostAppsActivity.
public final class LostAppsFieldSetter {
  /**
   * Private, since only static methods are used.
   */
  private LostAppsFieldSetter() {
  }

  public static void injectPresenter(LostAppsActivity instance, LostAppsPresenter value) {
    instance.presenter = value;
  }

  public static void injectAdapter(LostAppsActivity instance, AddHideAppAdapter value) {
    instance.adapter = value;
  }
}
