/*
 * Static helper that assigns a SafeBoxAdapter into a SafeBoxActivity's adapter field, replacing
 * any previous value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;

public final class SafeBoxFieldSetter {
  public static void injectAdapter(SafeBoxActivity instance, SafeBoxAdapter adapter) {
    instance.adapter = adapter;
  }
}
