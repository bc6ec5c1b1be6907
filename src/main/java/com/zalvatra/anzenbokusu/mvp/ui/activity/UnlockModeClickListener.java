/*
 * Forwards debounced clicks to UnlockModeSettingActivity.onClick and passes the clicked view, so
 * the activity can tell which control fired. The DebouncingOnClickListener base drops rapid repeat
 * clicks before doClick runs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UnlockModeClickListener extends DebouncingOnClickListener {
    final UnlockModeSettingActivity_ViewBinding viewBinding;
    final UnlockModeSettingActivity activity;

    UnlockModeClickListener(UnlockModeSettingActivity_ViewBinding viewBinding, UnlockModeSettingActivity activity) {
        this.viewBinding = viewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
