/*
 * Static setters that put an injected presenter and adapter into IntruderShootActivity; the
 * presenter lands in the field intruderShootPresenter.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import unnamed.IntruderShootPresenter;

// Sets the fields the activity component fills on IntruderShootActivity.
public final class IntruderShootFieldSetter {
  /**
   * Private because the class only holds static methods.
   */
  private IntruderShootFieldSetter() {
  }

  public static void injectPresenter(IntruderShootActivity instance, IntruderShootPresenter value) {
    instance.intruderShootPresenter = value;
  }

  public static void injectAdapter(IntruderShootActivity instance, IntruderShootAdapter value) {
    instance.adapter = value;
  }
}
