/*
 * Static setter that writes a PhotoDetailAdapter2 into a PhotoDetailActivity2's adapter field,
 * replacing any earlier value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;

public final class PhotoDetailActivity2Injector {
  public static void injectAdapter(PhotoDetailActivity2 viewer, PhotoDetailAdapter2 adapter) {
    viewer.adapter = adapter;
  }
}
