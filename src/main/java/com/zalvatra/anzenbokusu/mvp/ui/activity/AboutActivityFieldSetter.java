/*
 * Static helpers assign a recommendation presenter and an adapter into an AboutActivity's fields,
 * each call overwriting whatever value that field held before.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.RecommendPresenter;

public final class AboutActivityFieldSetter {
  public static void injectPresenter(AboutActivity instance, RecommendPresenter presenter) {
    instance.recommendPresenter = presenter;
  }

  public static void injectAdapter(AboutActivity instance, AppRecommendAdapter adapter) {
    instance.recommendAdapter = adapter;
  }
}
