/*
 * Sends debounced clicks to CalculatorThemeSettingActivity.onViewClicked, handing over the clicked
 * view so the activity can tell which control fired.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalculatorThemeClickListener extends DebouncingOnClickListener {
  final CalculatorThemeSettingActivity_ViewBinding binding;
  final CalculatorThemeSettingActivity activity;

  CalculatorThemeClickListener(CalculatorThemeSettingActivity_ViewBinding binding, CalculatorThemeSettingActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Rapid repeat taps never reach this point; DebouncingOnClickListener filters them first.
    activity.onViewClicked(view);
  }
}
