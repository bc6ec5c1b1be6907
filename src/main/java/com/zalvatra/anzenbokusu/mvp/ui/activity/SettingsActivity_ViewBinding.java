/*
 * Looks up views in the settings layout, stores eight of them in SettingsActivity fields, and
 * wires eighteen clickable views, most of them settings rows, to the activity's single
 * onViewClicked(View), which receives the clicked view. Two of the clickable views, the app-hide
 * and account-info texts, are both stored on the activity and click-bound. The other sixteen exist
 * only as private fields here. The constructor binds everything in one pass, and unbind() undoes
 * it once, relying on the click-view fields this class keeps.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

/**
 * Implements Unbinder, so this object is what must later receive unbind() for the bound activity.
 */
public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * Each click-bound view is held here so unbind() can remove its listener; for the sixteen rows
   * not stored on the activity, this is the only reference the binding keeps.
   */
  private View appHideSettingTvView;

  private View accountInfoTvView;

  private View fontSettingView;

  private View themeSettingView;

  private View batteryColorsSettingsView;

  private View lockTypeSettingView;

  private View intruderSettingView;

  private View hideNotificationSettingView;

  private View securityQuestionSettingView;

  private View cleanCacheSettingView;

  private View chargingHornSettingView;

  private View cleanHistorySettingView;

  private View skinThemeListSettingView;

  private View hideIconSettingView;

  private View changePinSettingView;

  private View threatGuardSettingView;

  private View chargingAnimationSettingView;

  private View intelliSenseModeSettingView;

  /**
   * source is the layout root; a missing id or wrong view type throws at that lookup, with the
   * quoted text naming the field or method, and bindings made before it remain on the activity.
   */
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // These two text views are only stored, with no listener, so they never reach onViewClicked.
    target.mUsedCashTv = Utils.findRequiredViewAsType(source, R.id.used_cash_tv, "field 'mUsedCashTv'", TextView.class);
    target.mUsedMemoryTv = Utils.findRequiredViewAsType(source, R.id.used_memory_tv, "field 'mUsedMemoryTv'", TextView.class);
    // This lookup serves both a field and a click handler, so its description names both.
    view = Utils.findRequiredView(source, R.id.app_hide_setting_tv, "field 'mAppHideSettingTv' and method 'onViewClicked'");
    target.mAppHideSettingTv = Utils.castView(view, R.id.app_hide_setting_tv, "field 'mAppHideSettingTv'", TextView.class);
    appHideSettingTvView = view;
    // The debounce flag is shared by all such listeners: after one click, any other debounced
    // click before the posted reset is dropped, so tapping two rows together delivers only the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Dividers are fetched as plain View with no cast, so any view type in the layout is accepted.
    target.mAppHideSettingDivider = Utils.findRequiredView(source, R.id.app_hide_setting_divider, "field 'mAppHideSettingDivider'");
    view = Utils.findRequiredView(source, R.id.account_information_info_tv, "field 'mAccountInfoTv' and method 'onViewClicked'");
    target.mAccountInfoTv = Utils.castView(view, R.id.account_information_info_tv, "field 'mAccountInfoTv'", TextView.class);
    accountInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mAccountInfoDv = Utils.findRequiredView(source, R.id.account_information_dv, "field 'mAccountInfoDv'");
    target.mNativeAdSettingDivider = Utils.findRequiredView(source, R.id.native_ad_setting_divider, "field 'mNativeAdSettingDivider'");
    // The ad container must be a FrameLayout or castView throws; unlike the dividers, it is
    // type-checked.
    target.mAdUnit = Utils.findRequiredViewAsType(source, R.id.ad_unit, "field 'mAdUnit'", FrameLayout.class);
    // From here each row is bound only for clicks and no activity field receives it, so
    // onViewClicked gets the row only as its argument.
    view = Utils.findRequiredView(source, R.id.font_setting_rl, "method 'onViewClicked'");
    fontSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_setting_rl, "method 'onViewClicked'");
    themeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.batteryColors_settings_rl, "method 'onViewClicked'");
    batteryColorsSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_type_setting_rl, "method 'onViewClicked'");
    lockTypeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.intruder_setting_rl, "method 'onViewClicked'");
    intruderSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_notification_setting_rl, "method 'onViewClicked'");
    hideNotificationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.security_question_setting_rl, "method 'onViewClicked'");
    securityQuestionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_cache_setting_rl, "method 'onViewClicked'");
    cleanCacheSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Every remaining row repeats the same three steps: find it, remember it in a binding field,
    // and attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.charging_horn_setting_rl, "method 'onViewClicked'");
    chargingHornSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_history_setting_rl, "method 'onViewClicked'");
    cleanHistorySettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skin_theme_list_setting_rl, "method 'onViewClicked'");
    skinThemeListSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_icon_setting_rl, "method 'onViewClicked'");
    hideIconSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pin_setting_rl, "method 'onViewClicked'");
    changePinSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.threat_guard_setting_rl, "method 'onViewClicked'");
    threatGuardSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.charging_animation_setting_rl, "method 'onViewClicked'");
    chargingAnimationSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last row follows the same pattern; adding a row means adding a field, a block here and a
    // matching pair in unbind().
    view = Utils.findRequiredView(source, R.id.intelliSense_mode_setting_rl, "method 'onViewClicked'");
    intelliSenseModeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local lets the method clear the field first yet still null the
    // activity's views.
    SettingsActivity target = this.target;
    // A second unbind() throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the eight stored fields are cleared on the activity; the divider and ad views lose
    // their references too, though they never had listeners.
    target.mUsedCashTv = null;
    target.mUsedMemoryTv = null;
    target.mAppHideSettingTv = null;
    target.mAppHideSettingDivider = null;
    target.mAccountInfoTv = null;
    target.mAccountInfoDv = null;
    target.mNativeAdSettingDivider = null;
    target.mAdUnit = null;

    // Listeners are removed through the binding's own fields, since most of these views were never
    // on the activity; each field is then nulled so the binding holds no views.
    appHideSettingTvView.setOnClickListener(null);
    appHideSettingTvView = null;
    accountInfoTvView.setOnClickListener(null);
    accountInfoTvView = null;
    fontSettingView.setOnClickListener(null);
    fontSettingView = null;
    themeSettingView.setOnClickListener(null);
    themeSettingView = null;
    batteryColorsSettingsView.setOnClickListener(null);
    batteryColorsSettingsView = null;
    lockTypeSettingView.setOnClickListener(null);
    lockTypeSettingView = null;
    intruderSettingView.setOnClickListener(null);
    intruderSettingView = null;
    hideNotificationSettingView.setOnClickListener(null);
    hideNotificationSettingView = null;
    securityQuestionSettingView.setOnClickListener(null);
    securityQuestionSettingView = null;
    cleanCacheSettingView.setOnClickListener(null);
    cleanCacheSettingView = null;
    chargingHornSettingView.setOnClickListener(null);
    chargingHornSettingView = null;
    cleanHistorySettingView.setOnClickListener(null);
    cleanHistorySettingView = null;
    skinThemeListSettingView.setOnClickListener(null);
    skinThemeListSettingView = null;
    hideIconSettingView.setOnClickListener(null);
    hideIconSettingView = null;
    changePinSettingView.setOnClickListener(null);
    changePinSettingView = null;
    threatGuardSettingView.setOnClickListener(null);
    threatGuardSettingView = null;
    chargingAnimationSettingView.setOnClickListener(null);
    chargingAnimationSettingView = null;
    // After this last pair every click view is detached, and a later unbind() fails at the target
    // check.
    intelliSenseModeSettingView.setOnClickListener(null);
    intelliSenseModeSettingView = null;
  }
}
