/*
 * Static helpers that assign a SafeBoxFilePresenter and a DecryptFileAdapter into a
 * SetCoverActivity's fields; each call sets only its own field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.SafeBoxFilePresenter;

public final class SetCoverFieldSetter {
  public static void injectPresenter(SetCoverActivity instance, SafeBoxFilePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(SetCoverActivity instance, DecryptFileAdapter adapter) {
    instance.adapter = adapter;
  }
}
