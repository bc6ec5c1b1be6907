/*
 * Debounced click listener whose single job is calling the welcome activity's onClick for the
 * tapped view.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WelcomeClickListener extends DebouncingOnClickListener {
  final WelcomeActivityN_ViewBinding viewBinding;

  /**
   * Set once at construction; every click that passes the debounce check is delivered to this
   * activity instance.
   */
  final WelcomeActivityN activity;

  WelcomeClickListener(WelcomeActivityN_ViewBinding viewBinding, WelcomeActivityN activity) {
    super();
    this.viewBinding = viewBinding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
