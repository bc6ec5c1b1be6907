/*
 * Static helpers that store a SortSafeBoxPresenter in safeBoxPresenter and a SortSafeBoxAdapter in
 * adapter on a SortSafeBoxActivity; each call independently overwrites its own field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

import unnamed.SortSafeBoxPresenter;

public final class SortSafeBoxFieldSetter {
  public static void injectPresenter(SortSafeBoxActivity instance, SortSafeBoxPresenter presenter) {
    instance.safeBoxPresenter = presenter;
  }

  public static void injectAdapter(SortSafeBoxActivity instance, SortSafeBoxAdapter adapter) {
    instance.adapter = adapter;
  }
}
