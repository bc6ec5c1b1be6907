package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

import unnamed.AppLockListener;

/** Makes the app-lock list's adapter and sets what a component gives it. */
public final class AppLockAdapterFactory {
    private AppLockAdapterFactory() {
    }

    public static AppLockAdapter provideInstance(Activity activity, AppLockListener lockListener) {
        AppLockAdapter adapter = new AppLockAdapter();
        adapter.activity = activity;
        adapter.lockListener = lockListener;
        return adapter;
    }
}
