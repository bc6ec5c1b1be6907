package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import unnamed.PhotoDetailPresenter;
import unnamed.Wrapper;

public final class PhotoDetailFragmentInjector {
    /**
     * Stores the wrapper itself, not the presenter it holds.
     */
    public static void injectPresenter(PhotoDetailFragment instance, Wrapper<PhotoDetailPresenter> mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
