/*
 * Click listener for the advanced settings screen that hands each click the base class lets
 * through to the activity's onClick.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AdvancedSettingClickListener extends DebouncingOnClickListener {

  final AdvancedSettingActivity_ViewBinding viewBinding;
  final AdvancedSettingActivity advancedSettingActivity;

  AdvancedSettingClickListener(AdvancedSettingActivity_ViewBinding viewBinding,
      AdvancedSettingActivity advancedSettingActivity) {
    this.viewBinding = viewBinding;
    this.advancedSettingActivity = advancedSettingActivity;
  }

  @Override
  public void doClick(View view) {
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so onClick sees
    // debounced clicks.
    advancedSettingActivity.onClick(view);
  }

}
