/*
 * Hands a clicked view, after ButterKnife's debounce check, to the welcome activity's onClick
 * method.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WelcomeButtonClickListener extends DebouncingOnClickListener {
  final WelcomeActivityN_ViewBinding viewBinding;

  final WelcomeActivityN activity;

  WelcomeButtonClickListener(WelcomeActivityN_ViewBinding viewBinding, WelcomeActivityN activity) {
    super();
    this.viewBinding = viewBinding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is passed on unchanged, so the activity's handler can tell which control
    // fired from the view it receives.
    activity.onClick(view);
  }
}
