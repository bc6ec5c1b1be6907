/*
 * Static setters that write a RecommendPresenter and an AppRecommendAdapter into an
 * AppRecommendActivity's presenter and adapter fields, overwriting any earlier value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;

import unnamed.RecommendPresenter;

public final class AppRecommendActivityInjector {
  public static void injectPresenter(AppRecommendActivity viewer, RecommendPresenter presenter) {
    viewer.presenter = presenter;
  }

  public static void injectAdapter(AppRecommendActivity viewer, AppRecommendAdapter adapter) {
    viewer.adapter = adapter;
  }
}
