/*
 * Stores a DoubleCheck wrapping the FileDecryptPresenter, not the presenter itself, in
 * PhotoDetailFragment's mPhotoDetailPresenter field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.FileDecryptPresenter;
import unnamed.DoubleCheck;

public final class PhotoDetailFragmentInjector {
    public static void injectPresenter(PhotoDetailFragment instance, DoubleCheck<FileDecryptPresenter> mPresenter) {
        instance.mPhotoDetailPresenter = mPresenter;
    }
}
