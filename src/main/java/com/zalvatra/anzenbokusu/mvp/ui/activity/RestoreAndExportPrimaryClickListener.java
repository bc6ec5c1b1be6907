/*
 * Turns a debounced click on a bound view into a call to the activity's onViewClicked, passing the
 * clicked view so the activity can branch on which view was clicked.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RestoreAndExportPrimaryClickListener extends DebouncingOnClickListener {
    final RestoreAndExportActivity_ViewBinding binding;
    final RestoreAndExportActivity activity;

    RestoreAndExportPrimaryClickListener(RestoreAndExportActivity_ViewBinding binding, RestoreAndExportActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View p) {
        // The debouncing base class filters out rapid repeat taps before this method is reached.
        activity.onViewClicked(p);
    }
}
