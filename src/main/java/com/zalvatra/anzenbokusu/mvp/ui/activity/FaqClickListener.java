/*
 * Forwards debounced clicks to FAQActivity.onViewClicked, passing the clicked view so the activity
 * can branch on it.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FaqClickListener extends DebouncingOnClickListener {
  final FAQActivity_ViewBinding binding;
  final FAQActivity activity;

  FaqClickListener(FAQActivity_ViewBinding binding, FAQActivity activity) {
    super();
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // Quick repeat taps are filtered by DebouncingOnClickListener before reaching here.
    activity.onViewClicked(view);
  }
}
