/*
 * Static helpers that assign a presenter or an adapter directly into an AddHideAppSubFragment's
 * fields; each call overwrites whatever value the field held before.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;

import unnamed.AppListPresenter;

public final class AddHideAppSubFragmentInjector {
    public static void injectPresenter(AddHideAppSubFragment targetFragment, AppListPresenter presenter) {
        targetFragment.presenter = presenter;
    }

    public static void injectAdapter(AddHideAppSubFragment targetFragment, AddHideAppAdapter addHideAppAdapter) {
        targetFragment.adapter = addHideAppAdapter;
    }
}
