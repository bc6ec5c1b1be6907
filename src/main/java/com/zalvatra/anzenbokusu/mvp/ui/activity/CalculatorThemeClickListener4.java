/*
 * Routes debounced clicks on a bound view to CalculatorThemeSettingActivity.onViewClicked, and the
 * base class drops rapid repeat clicks.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalculatorThemeClickListener4 extends DebouncingOnClickListener {
  final CalculatorThemeSettingActivity_ViewBinding binding;
  final CalculatorThemeSettingActivity activity;

  CalculatorThemeClickListener4(CalculatorThemeSettingActivity_ViewBinding binding, CalculatorThemeSettingActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Passing the view lets one handler tell the pressed controls apart.
    activity.onViewClicked(view);
  }
}
