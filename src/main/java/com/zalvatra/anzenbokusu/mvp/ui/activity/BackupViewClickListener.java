/*
 * Passes each debounced click on to BackupActivity.onViewClicked along with the clicked view,
 * leaving the activity to decide what the tap means.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BackupViewClickListener extends DebouncingOnClickListener {
  final BackupActivity_ViewBinding binding;
  final BackupActivity activity;

  BackupViewClickListener(BackupActivity_ViewBinding binding, BackupActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Repeat taps close together have already been dropped by the ButterKnife base class.
    activity.onViewClicked(view);
  }
}
