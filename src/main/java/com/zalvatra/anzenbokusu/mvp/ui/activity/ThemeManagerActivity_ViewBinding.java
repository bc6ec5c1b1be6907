/*
 * Binds the theme-manager screen's views to fields of the activity and sends clicks on four rows
 * to its handlers, then undoes that in unbind. The constructor looks up two image views and two
 * switches, then fetches four row views, keeps each one in a field here and attaches a debouncing
 * click listener to it. The primary and accent rows call onViewClicked, while the navigation-bar
 * and random-theme rows call onClick. unbind may run only once after construction; it clears the
 * activity's fields and removes each listener through the stored row references.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import com.zalvatra.anzenbokusu.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ThemeManagerActivity_ViewBinding implements Unbinder {
  private ThemeManagerActivity activity;

  /**
   * The row views are kept here only so unbind can remove their listeners; the activity itself
   * gets no field for them.
   */
  private View primaryThemeView;

  private View accentThemeView;

  private View coloredNavigationBarView;

  private View randomThemeView;

  public ThemeManagerActivity_ViewBinding(ThemeManagerActivity target, View source) {
    this.activity = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mPrimaryThemeIv = Utils.findRequiredViewAsType(source, R.id.iv_primary_theme, "field 'mPrimaryThemeIv'", ImageView.class);
    target.mAccentThemeIv = Utils.findRequiredViewAsType(source, R.id.iv_accent_theme, "field 'mAccentThemeIv'", ImageView.class);
    target.mColoredNavigationBarSwitch = Utils.findRequiredViewAsType(source, R.id.sw_colored_navigation_bar_, "field 'mColoredNavigationBarSwitch'", Switch.class);
    target.mRandomSkinSwitch = Utils.findRequiredViewAsType(source, R.id.sw_random_theme, "field 'mRandomSkinSwitch'", Switch.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_primary_theme, "method 'onViewClicked'");
    primaryThemeView = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_accent_theme, "method 'onViewClicked'");
    accentThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_colored_navigation_bar, "method 'onClick'");
    coloredNavigationBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_random_theme, "method 'onClick'");
    randomThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeManagerActivity target = this.activity;
    // A second call finds activity already null and fails here, so unbinding can happen only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.mPrimaryThemeIv = null;
    target.mAccentThemeIv = null;
    target.mColoredNavigationBarSwitch = null;
    target.mRandomSkinSwitch = null;

    // Removing the listeners also drops the views' path to the activity through the anonymous
    // listener classes that captured target.
    primaryThemeView.setOnClickListener(null);
    primaryThemeView = null;
    accentThemeView.setOnClickListener(null);
    accentThemeView = null;
    coloredNavigationBarView.setOnClickListener(null);
    coloredNavigationBarView = null;
    randomThemeView.setOnClickListener(null);
    randomThemeView = null;
  }
}
