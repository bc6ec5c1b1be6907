/*
 * Relays debounced clicks on its bound views to CalculatorThemeSettingActivity.onViewClicked, so
 * one handler in the activity serves every control wired to it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalculatorThemeItemClickListener extends DebouncingOnClickListener {
  final CalculatorThemeSettingActivity_ViewBinding binding;
  final CalculatorThemeSettingActivity activity;

  CalculatorThemeItemClickListener(CalculatorThemeSettingActivity_ViewBinding binding, CalculatorThemeSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The view is passed through unchanged, letting the activity switch on its id; repeated quick
    // taps are filtered beforehand.
    activity.onViewClicked(view);
  }
}
