/*
 * Static setters that write a SafeBoxFilePresenter and a DecryptFileAdapter into a
 * SetCoverActivity's presenter and adapter fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.SafeBoxFilePresenter;

public final class SetCoverActivityInjector {
  public static void injectPresenter(SetCoverActivity viewer, SafeBoxFilePresenter presenter) {
    viewer.presenter = presenter;
  }

  public static void injectAdapter(SetCoverActivity viewer, DecryptFileAdapter adapter) {
    viewer.adapter = adapter;
  }
}
