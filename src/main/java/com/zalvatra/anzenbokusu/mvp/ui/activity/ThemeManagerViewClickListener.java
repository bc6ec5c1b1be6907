/*
 * Debounced click listener passing each accepted click and its view to
 * ThemeManagerActivity.onViewClicked rather than onClick; the stored binding is never read inside
 * this class.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class ThemeManagerViewClickListener extends butterknife.internal.DebouncingOnClickListener {
  final ThemeManagerActivity_ViewBinding binding;
  final ThemeManagerActivity activity;

  ThemeManagerViewClickListener(ThemeManagerActivity_ViewBinding binding, ThemeManagerActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View p0) {
    activity.onViewClicked(p0);
  }
}
