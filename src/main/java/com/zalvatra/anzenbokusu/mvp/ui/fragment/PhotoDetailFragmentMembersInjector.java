package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.PhotoDetailPresenter;
import unnamed.hm;
import unnamed.im;

public final class PhotoDetailFragmentMembersInjector
    implements im<PhotoDetailFragment> {
  /**
   * Stores the hm wrapper itself, not a resolved presenter.
   */
  public static void injectPresenter(PhotoDetailFragment instance,
      hm<PhotoDetailPresenter> presenter) {
    instance.presenter = presenter;
  }
}
