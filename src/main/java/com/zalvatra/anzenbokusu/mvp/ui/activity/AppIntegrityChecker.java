package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.Activity;

import com.zalvatra.anzenbokusu.base.BasePresenter;

/**
 * The integrity check that screens run first in initListener, before their own inline checks.
 * It is the app's base check (signing certificate, version and Application class; on a mismatch it
 * opens a page and ends the process), run here for the screen.
 */
public final class AppIntegrityChecker {

    private AppIntegrityChecker() {
    }

    public static void check(Activity activity) {
        new BasePresenter<Object, Object>().start2();
    }

    public static void verify(Activity activity) {
        check(activity);
    }
}
