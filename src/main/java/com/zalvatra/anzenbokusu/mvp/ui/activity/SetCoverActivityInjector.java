package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.ActivityPresenter;

/**
 * Assigns the presenter and adapter fields directly, with no null check.
 */
public final class SetCoverActivityInjector {
  public static void injectPresenter(SetCoverActivity viewer, ActivityPresenter presenter) {
    viewer.presenter = presenter;
  }

  public static void injectAdapter(SetCoverActivity viewer, DecryptFileAdapter adapter) {
    viewer.adapter = adapter;
  }
}
