/*
 * Relays view clicks that survive ButterKnife's debounce to the welcome activity's onClick method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WelcomeViewClickListener extends DebouncingOnClickListener {
  final WelcomeActivityN_ViewBinding viewBinding;

  final WelcomeActivityN activity;

  /**
   * Both references are kept for the listener's lifetime, and the activity must be non-null, or
   * doClick fails on the first accepted click.
   */
  WelcomeViewClickListener(WelcomeActivityN_ViewBinding viewBinding, WelcomeActivityN activity) {
    super();
    this.viewBinding = viewBinding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
