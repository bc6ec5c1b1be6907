package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.AppRecommendPresenter;

/**
 * AboutActivity gets the same presenter and adapter types as AppRecommendActivity.
 */
public final class AboutActivityInjector {
  public static void injectPresenter(AboutActivity viewer, AppRecommendPresenter presenter) {
    viewer.presenter = presenter;
  }

  public static void injectAdapter(AboutActivity viewer, AppRecommendAdapter adapter) {
    viewer.adapter = adapter;
  }
}
