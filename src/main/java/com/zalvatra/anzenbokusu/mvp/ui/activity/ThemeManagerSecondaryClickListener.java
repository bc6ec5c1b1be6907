/*
 * Debounced click listener passing each accepted click and its view to
 * ThemeManagerActivity.onClick, the same target as ThemeManagerPrimaryClickListener; the stored
 * binding is never read here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class ThemeManagerSecondaryClickListener extends butterknife.internal.DebouncingOnClickListener {
  final ThemeManagerActivity_ViewBinding binding;
  final ThemeManagerActivity activity;

  ThemeManagerSecondaryClickListener(ThemeManagerActivity_ViewBinding binding, ThemeManagerActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View p0) {
    activity.onClick(p0);
  }
}
