/*
 * Debounced click listener that forwards each accepted click, with its view, to
 * SettingsActivity.onViewClicked; the stored binding is never read here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class SettingsClickListener extends butterknife.internal.DebouncingOnClickListener {
  final SettingsActivity_ViewBinding binding;
  final SettingsActivity activity;

  SettingsClickListener(SettingsActivity_ViewBinding binding, SettingsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View p0) {
    activity.onViewClicked(p0);
  }
}
