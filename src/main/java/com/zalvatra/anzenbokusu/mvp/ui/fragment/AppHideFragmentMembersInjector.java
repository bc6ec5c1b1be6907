/*
 * Assigns a presenter and an adapter straight onto an AppHideFragment's fields, one static setter
 * each, with no null checks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;

import unnamed.HideAppPresenter;

public final class AppHideFragmentMembersInjector {
    public static void injectPresenter(AppHideFragment instance, HideAppPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAdapter(AppHideFragment instance, AppHideAdapter adapter) {
        instance.adapter = adapter;
    }
}
