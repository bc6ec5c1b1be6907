/*
 * Static helpers that assign a HideAppPresenter3 and a SortAppHideAdapter into a
 * SortAppHideActivity's presenter and adapter fields, each call overwriting the previous value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;

import unnamed.HideAppPresenter3;

public final class SortAppHideFieldSetter {
  public static void injectPresenter(SortAppHideActivity instance, HideAppPresenter3 presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(SortAppHideActivity instance, SortAppHideAdapter adapter) {
    instance.adapter = adapter;
  }
}
