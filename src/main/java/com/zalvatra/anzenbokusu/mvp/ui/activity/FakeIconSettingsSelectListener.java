/*
 * Routes debounced clicks on a bound view to FakeIconSettingsActivity.onViewClicked, and the base
 * class drops rapid repeat selections.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FakeIconSettingsSelectListener extends DebouncingOnClickListener {
  final FakeIconSettingsActivity_ViewBinding binding;
  final FakeIconSettingsActivity activity;

  FakeIconSettingsSelectListener(FakeIconSettingsActivity_ViewBinding binding, FakeIconSettingsActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Passing the view lets one handler tell the pressed controls apart.
    activity.onViewClicked(view);
  }
}
