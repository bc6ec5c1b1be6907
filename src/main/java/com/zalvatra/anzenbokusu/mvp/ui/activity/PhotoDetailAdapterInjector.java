/*
 * Member injector for the photo detail activity that writes the supplied adapter directly into the
 * activity's adapter field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;

import unnamed.MembersInjector;

public final class PhotoDetailAdapterInjector implements MembersInjector<PhotoDetailActivity2> {
  public static void injectAdapter(PhotoDetailActivity2 instance, PhotoDetailAdapter2 value) {
    instance.adapter = value;
  }
}
