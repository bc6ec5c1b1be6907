/*
 * Routes debounced clicks to AddHideAppActivity.onClick; ButterKnife's DebouncingOnClickListener
 * filters rapid repeat taps before doClick is reached.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddHideAppClickListener extends DebouncingOnClickListener {
  final AddHideAppActivity_ViewBinding binding;
  final AddHideAppActivity activity;

  AddHideAppClickListener(AddHideAppActivity_ViewBinding binding, AddHideAppActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The view argument is dropped, so every view bound to this listener triggers the same action.
    activity.onClick();
  }
}
