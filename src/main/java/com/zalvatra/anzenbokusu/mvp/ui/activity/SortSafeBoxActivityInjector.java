/*
 * Static helpers that store the given adapter and presenter directly into a SortSafeBoxActivity's
 * fields; the presenter goes into safeBoxPresenter, which SortSafeBoxDragListener calls at drag
 * end.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

import unnamed.MembersInjector;
import unnamed.SortSafeBoxPresenter;

public final class SortSafeBoxActivityInjector implements MembersInjector<SortSafeBoxActivity> {

  public static void injectAdapter(SortSafeBoxActivity instance, SortSafeBoxAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(SortSafeBoxActivity instance, SortSafeBoxPresenter presenter) {
    instance.safeBoxPresenter = presenter;
  }
}
