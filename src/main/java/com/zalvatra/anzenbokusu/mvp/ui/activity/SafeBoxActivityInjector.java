/*
 * Static setter that writes a SafeBoxAdapter into a SafeBoxActivity's adapter field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;

public final class SafeBoxActivityInjector {
  public static void injectAdapter(SafeBoxActivity viewer, SafeBoxAdapter adapter) {
    viewer.adapter = adapter;
  }
}
