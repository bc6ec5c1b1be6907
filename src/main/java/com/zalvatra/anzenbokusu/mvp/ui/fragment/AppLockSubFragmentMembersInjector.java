/*
 * Fills AppLockSubFragment's presenter and adapter fields by direct assignment. The presenter must
 * be set before AppLockListFragment or AppLockSecondaryFragment resumes, because both call it in
 * onResume.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapter;

import unnamed.AppListPresenter;

public final class AppLockSubFragmentMembersInjector {
    public static void injectPresenter(AppLockSubFragment instance, AppListPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectAdapter(AppLockSubFragment instance, AppLockAdapter adapter) {
        instance.adapter = adapter;
    }
}
