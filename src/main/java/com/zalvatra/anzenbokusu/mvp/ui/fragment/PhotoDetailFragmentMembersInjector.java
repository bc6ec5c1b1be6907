/*
 * Single static setter through which injection hands the photo detail fragment its presenter. The
 * fragment field is typed as DoubleCheck, so code reaches the presenter through that wrapper.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.FileDecryptPresenter;
import unnamed.DoubleCheck;
import unnamed.MembersInjector;

public final class PhotoDetailFragmentMembersInjector
    implements MembersInjector<PhotoDetailFragment> {
  /**
   * Stores the lazy wrapper itself, not a resolved presenter.
   */
  public static void injectPresenter(PhotoDetailFragment instance,
      DoubleCheck<FileDecryptPresenter> presenter) {
    instance.mPhotoDetailPresenter = presenter;
  }
}
