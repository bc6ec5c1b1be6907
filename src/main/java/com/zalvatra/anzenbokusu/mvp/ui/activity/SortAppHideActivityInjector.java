package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;

import unnamed.MembersInjector;
import unnamed.SortAppHidePresenter;

/**
 * Assigns dependencies straight into the activity fields; run before the activity touches adapter
 * or presenter.
 */
public final class SortAppHideActivityInjector implements MembersInjector<SortAppHideActivity> {

  public static void injectAdapter(SortAppHideActivity instance, SortAppHideAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SortAppHideActivity instance, SortAppHidePresenter presenter) {
    instance.presenter = presenter;
  }
}
