/*
 * A debounced Butter Knife click listener that passes the clicked view to the activity's
 * onViewClicked.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FaqClickListener2 extends DebouncingOnClickListener {
  final FAQActivity_ViewBinding binding;

  final FAQActivity activity;

  FaqClickListener2(FAQActivity_ViewBinding binding, FAQActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  /**
   * The base class calls doClick only after its debounce check passes.
   */
  @Override
  public void doClick(View view) {
    activity.onViewClicked(view);
  }
}
