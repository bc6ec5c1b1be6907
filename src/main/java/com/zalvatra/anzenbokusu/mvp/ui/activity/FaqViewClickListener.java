/*
 * Relays debounced clicks to FAQActivity.onViewClicked with the clicked view, so a single activity
 * method handles every bound control.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FaqViewClickListener extends DebouncingOnClickListener {
  final FAQActivity_ViewBinding binding;
  final FAQActivity activity;

  FaqViewClickListener(FAQActivity_ViewBinding binding, FAQActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Each accepted click reaches the activity exactly once; rapid repeats were dropped upstream.
    activity.onViewClicked(view);
  }
}
