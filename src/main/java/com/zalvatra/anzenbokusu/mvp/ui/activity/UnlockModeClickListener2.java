/*
 * Debounced click listener passing each accepted click and its view to
 * UnlockModeSettingActivity.onClick; the stored binding is never read inside this class.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class UnlockModeClickListener2 extends butterknife.internal.DebouncingOnClickListener {
  final UnlockModeSettingActivity_ViewBinding binding;
  final UnlockModeSettingActivity activity;

  UnlockModeClickListener2(UnlockModeSettingActivity_ViewBinding binding, UnlockModeSettingActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View p0) {
    activity.onClick(p0);
  }
}
