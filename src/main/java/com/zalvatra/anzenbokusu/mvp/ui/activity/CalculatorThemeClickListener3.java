/*
 * A Butter Knife DebouncingOnClickListener that hands each click passing the base class's debounce
 * check to the activity's onViewClicked, along with the clicked view.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CalculatorThemeClickListener3 extends DebouncingOnClickListener {
  final CalculatorThemeSettingActivity_ViewBinding binding;

  final CalculatorThemeSettingActivity activity;

  CalculatorThemeClickListener3(CalculatorThemeSettingActivity_ViewBinding binding,
      CalculatorThemeSettingActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The base class's onClick runs the debounce check and then calls doClick, so doClick is where
   * the click handling goes.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
