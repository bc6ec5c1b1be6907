/*
 * Static helpers that store the given adapter and presenter directly into a SortAppHideActivity's
 * fields, so both must be called before the activity or its drag listener uses either.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;

import unnamed.MembersInjector;
import unnamed.HideAppPresenter3;

public final class SortAppHideActivityInjector implements MembersInjector<SortAppHideActivity> {

  public static void injectAdapter(SortAppHideActivity instance, SortAppHideAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SortAppHideActivity instance, HideAppPresenter3 presenter) {
    instance.presenter = presenter;
  }
}
