/*
 * Sends debounced view clicks on to the welcome activity's own click handler.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WelcomeActionClickListener extends DebouncingOnClickListener {
  final WelcomeActivityN_ViewBinding viewBinding;

  final WelcomeActivityN activity;

  WelcomeActionClickListener(WelcomeActivityN_ViewBinding viewBinding,
      WelcomeActivityN activity) {
    super();
    this.viewBinding = viewBinding;
    this.activity = activity;
  }

  /**
   * The inherited ButterKnife onClick calls this only when no other accepted click is still
   * waiting for its posted re-enable, so double taps reach the activity once.
   */
  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
