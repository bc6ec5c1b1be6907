package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.ActivityPresenter;

/**
 * Assigns the presenter field directly, with no null check.
 */
public final class BaseSafeBoxActivityInjector {
  public static void injectPresenter(BaseSafeBoxActivity viewer, ActivityPresenter presenter) {
    viewer.presenter = presenter;
  }
}
