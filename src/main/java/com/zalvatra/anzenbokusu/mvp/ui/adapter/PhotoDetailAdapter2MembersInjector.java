package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.MembersInjector;

public final class PhotoDetailAdapter2MembersInjector
    implements MembersInjector<PhotoDetailAdapter2> {
  /**
   * Assigns the adapter's activity directly; a null Activity is stored as given.
   */
  public static void injectMContext(PhotoDetailAdapter2 instance, Activity mContext) {
    instance.activity = mContext;
  }
}
