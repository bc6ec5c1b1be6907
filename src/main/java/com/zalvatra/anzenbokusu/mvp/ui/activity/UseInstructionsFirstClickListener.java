/*
 * Forwards debounced clicks on the first bound view of the instructions screen to
 * UseInstructionsActivity.onClick. The view is passed on so the shared handler can branch on it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UseInstructionsFirstClickListener extends DebouncingOnClickListener {
    final UseInstructionsActivity_ViewBinding viewBinding;
    final UseInstructionsActivity activity;

    UseInstructionsFirstClickListener(UseInstructionsActivity_ViewBinding viewBinding, UseInstructionsActivity activity) {
        this.viewBinding = viewBinding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
