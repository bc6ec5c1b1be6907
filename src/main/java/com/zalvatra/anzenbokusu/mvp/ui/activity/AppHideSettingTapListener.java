/*
 * Adapts ButterKnife's DebouncingOnClickListener so a tap on a bound view reaches
 * AppHideSettingActivity.onClick with that view; rapid repeat taps are dropped by the base class.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AppHideSettingTapListener extends DebouncingOnClickListener {
  final AppHideSettingActivity_ViewBinding binding;
  final AppHideSettingActivity activity;

  AppHideSettingTapListener(AppHideSettingActivity_ViewBinding binding, AppHideSettingActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The view is passed on so one handler can serve several controls.
    activity.onClick(view);
  }
}
