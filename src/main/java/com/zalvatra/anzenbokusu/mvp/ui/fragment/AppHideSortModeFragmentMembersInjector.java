package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;

import unnamed.HideAppPresenter2;

/**
 * Writes fields directly, so AppHideSortModeFragment must keep hideAppPresenter and adapter visible
 * within this package to compile.
 */
public final class AppHideSortModeFragmentMembersInjector {
    public static void injectPresenter(AppHideSortModeFragment instance, HideAppPresenter2 presenter) {
        instance.hideAppPresenter = presenter;
    }

    public static void injectAdapter(AppHideSortModeFragment instance,
                                     AppHideSortModeAdapter adapter) {
        instance.adapter = adapter;
    }
}
