/*
 * Returns a new AppRecommendAdapter from its no-argument constructor on every call, with no
 * caching.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Factory;

public final class AppRecommendAdapterFactory implements Factory<AppRecommendAdapter> {
  public static AppRecommendAdapter newInstance() {
    return new AppRecommendAdapter();
  }
}
