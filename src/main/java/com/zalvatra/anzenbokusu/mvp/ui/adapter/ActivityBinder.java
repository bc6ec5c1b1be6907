/*
 * Static helper that stores an Activity in a PhotoDetailAdapter2's package-visible activity field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.app.Activity;

public final class ActivityBinder {
    public static void setActivity(PhotoDetailAdapter2 target, Activity source) {
        target.activity = source;
    }
}
