package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;

import unnamed.AppHideSortModePresenter;

/**
 * Writes fields directly, so AppHideSortModeFragment must keep presenter and adapter visible
 * within this package to compile.
 */
public final class AppHideSortModeFragmentMembersInjector {
    public static void injectPresenter(AppHideSortModeFragment instance, AppHideSortModePresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAdapter(AppHideSortModeFragment instance,
                                     AppHideSortModeAdapter adapter) {
        instance.adapter = adapter;
    }
}
