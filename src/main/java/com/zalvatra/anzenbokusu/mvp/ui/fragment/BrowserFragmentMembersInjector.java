/*
 * Assigns a BrowserPresenter and a BookmarkAdapter straight to a BrowserFragment's fields through
 * two static methods, overwriting whatever each field held before.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;

import unnamed.BrowserPresenter;

public final class BrowserFragmentMembersInjector {
    public static void injectPresenter(BrowserFragment instance, BrowserPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAdapter(BrowserFragment instance, BookmarkAdapter adapter) {
        instance.adapter = adapter;
    }
}
