/*
 * Routes debounced clicks from a bound view to AppLockHelpActivity.onClick, with rapid repeats
 * dropped by the base class.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AppLockHelpClickListener extends DebouncingOnClickListener {
  final AppLockHelpActivity_ViewBinding binding;
  final AppLockHelpActivity activity;

  AppLockHelpClickListener(AppLockHelpActivity_ViewBinding binding, AppLockHelpActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is dropped, so every view bound to this listener triggers the same action.
    activity.onClick();
  }
}
