/*
 * Static setters that put a RecommendPresenter and an AppRecommendAdapter straight into an
 * AboutActivity's fields; each call overwrites the field it targets.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.RecommendPresenter;

public final class AboutActivityInjector {
  public static void injectPresenter(AboutActivity viewer, RecommendPresenter presenter) {
    viewer.recommendPresenter = presenter;
  }

  public static void injectAdapter(AboutActivity viewer, AppRecommendAdapter adapter) {
    viewer.recommendAdapter = adapter;
  }
}
