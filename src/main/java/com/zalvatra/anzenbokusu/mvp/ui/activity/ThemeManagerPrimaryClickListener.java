/*
 * Debounced click listener passing each accepted click and its view to
 * ThemeManagerActivity.onClick, the same target as ThemeManagerSecondaryClickListener; the stored
 * binding is never read here.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

class ThemeManagerPrimaryClickListener extends butterknife.internal.DebouncingOnClickListener {
  final ThemeManagerActivity_ViewBinding binding;
  final ThemeManagerActivity activity;

  ThemeManagerPrimaryClickListener(ThemeManagerActivity_ViewBinding binding, ThemeManagerActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(android.view.View p0) {
    activity.onClick(p0);
  }
}
