package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Butter Knife debounced click that forwards the view to FAQActivity.onViewClicked.
 */
class FaqClickListener2 extends DebouncingOnClickListener {
  final FAQActivity_ViewBinding viewBinding;
  final FAQActivity faqActivity;

  FaqClickListener2(FAQActivity_ViewBinding viewBinding, FAQActivity faqActivity) {
    this.viewBinding = viewBinding;
    this.faqActivity = faqActivity;
  }

  @Override
  public void doClick(View view) {
    faqActivity.onViewClicked(view);
  }

}
