package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.HideAppPresenter;

// Sets the fields the activity component fills on AddHideAppActivity.
public final class AddHideAppFieldSetter {
  private AddHideAppFieldSetter() {
  }

  public static void injectPresenter(AddHideAppActivity instance, HideAppPresenter value) {
    instance.presenter = value;
  }
}
