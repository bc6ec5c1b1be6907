/*
 * Static setter that writes a SafeBoxFilePresenter into a BaseSafeBoxActivity's presenter field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.SafeBoxFilePresenter;

public final class BaseSafeBoxActivityInjector {
  public static void injectPresenter(BaseSafeBoxActivity viewer, SafeBoxFilePresenter presenter) {
    viewer.presenter = presenter;
  }
}
