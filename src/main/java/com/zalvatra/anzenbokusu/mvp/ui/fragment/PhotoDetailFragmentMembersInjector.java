package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.FileDecryptPresenter;
import unnamed.mo;
import unnamed.im;

public final class PhotoDetailFragmentMembersInjector
    implements im<PhotoDetailFragment> {
  /**
   * Stores the lazy wrapper itself, not a resolved presenter.
   */
  public static void injectPresenter(PhotoDetailFragment instance,
      mo<FileDecryptPresenter> presenter) {
    instance.mPhotoDetailPresenter = presenter;
  }
}
