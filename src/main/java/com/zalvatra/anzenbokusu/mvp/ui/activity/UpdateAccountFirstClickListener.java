/*
 * Forwards debounced clicks on the account upgrade screen to UpdateAccountActivity.onViewClicked,
 * passing the clicked view along. The DebouncingOnClickListener base filters out rapid repeat
 * clicks first.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UpdateAccountFirstClickListener extends DebouncingOnClickListener {
    final UpdateAccountActivity_ViewBinding viewBinding;
    final UpdateAccountActivity activity;

    UpdateAccountFirstClickListener(UpdateAccountActivity_ViewBinding viewBinding, UpdateAccountActivity activity) {
        this.viewBinding = viewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onViewClicked(view);
    }
}
