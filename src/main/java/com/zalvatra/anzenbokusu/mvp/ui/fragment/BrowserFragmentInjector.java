/*
 * Static helpers write a BrowserPresenter and a BookmarkAdapter straight into a BrowserFragment's
 * fields, so whatever builds the fragment can supply both before the fragment uses them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;

import unnamed.BrowserPresenter;

//各个参数注入
public final class BrowserFragmentInjector {
    public static void injectPresenter(BrowserFragment instance,
                                       BrowserPresenter mPresenter) {
        instance.presenter = mPresenter;
    }

    public static void injectAdapter(BrowserFragment instance,
                                     BookmarkAdapter mAdapter) {
        instance.adapter = mAdapter;
    }
}
