/*
 * Static setters that write a PayListPresenter and a PayListAdapter into a PayListActivity's
 * presenter and adapter fields.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;

import unnamed.PayListPresenter;

public final class PayListActivityInjector {
  public static void injectPresenter(PayListActivity viewer, PayListPresenter presenter) {
    viewer.presenter = presenter;
  }

  public static void injectAdapter(PayListActivity viewer, PayListAdapter adapter) {
    viewer.adapter = adapter;
  }
}
