/*
 * Butter Knife click listener: DebouncingOnClickListener filters rapid repeat clicks and passes
 * the rest to doClick, which forwards the clicked view to the activity's onClick.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DebouncedClickListener extends DebouncingOnClickListener {
  final WelcomeActivityN_ViewBinding viewBinding;
  final WelcomeActivityN activity;

  DebouncedClickListener(WelcomeActivityN_ViewBinding viewBinding,
      WelcomeActivityN activity) {
    this.viewBinding = viewBinding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
