/*
 * Connects the safe-settings screen's layout to its activity. The constructor looks up five
 * widgets by id and stores them in the activity's fields. It also gives eight row views click
 * listeners that all forward to the activity's single onClick method. unbind undoes both steps and
 * may run only once per binding, after the constructor.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class SafeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, which uses null here to detect a second call.
   */
  private SafeSettingActivity target;

  /**
   * Each clickable row is kept in its own field so unbind can detach that row's listener later.
   */
  private View fingerprintLockView;

  private View fingerprintShowView;

  private View screenOffActionView;

  private View tempFileDeleteView;

  private View updatePasswordView;

  private View hideSettingView;

  private View leftLockView;

  private View importFileView;

  public SafeSettingActivity_ViewBinding(final SafeSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view is not a Switch. The quoted text names
    // the field in that error.
    target.mFingerprintLockSwitch = Utils.findRequiredViewAsType(source, R.id.fingerprint_lock_switch, "field 'mFingerprintLockSwitch'", Switch.class);
    target.mCurrentScreenOffActionTv = Utils.findRequiredViewAsType(source, R.id.current_screen_off_action_tv, "field 'mCurrentScreenOffActionTv'", TextView.class);
    target.mTempFileDeleteMechanismTv = Utils.findRequiredViewAsType(source, R.id.temp_file_delete_mechanism_tv, "field 'mTempFileDeleteMechanismTv'", TextView.class);
    target.mFingerprintShowSwitch = Utils.findRequiredViewAsType(source, R.id.fingerprint_show_switch, "field 'mFingerprintShowSwitch'", Switch.class);
    target.mLeftLockSwitch = Utils.findRequiredViewAsType(source, R.id.left_lock_switch, "field 'mLeftLockSwitch'", Switch.class);
    // Rows are looked up only to receive clicks, so the result is kept as a plain View rather than
    // cast.
    view = Utils.findRequiredView(source, R.id.fingerprint_lock_rl, "method 'onClick'");
    fingerprintLockView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly after one already handled, so
    // a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight rows share this handler, so the activity must branch on v's id to tell them
        // apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fingerprint_show_rl, "method 'onClick'");
    fingerprintShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.current_screen_off_action_rl, "method 'onClick'");
    screenOffActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.temp_file_delete_mechanism_rl, "method 'onClick'");
    tempFileDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_password_rl, "method 'onClick'");
    updatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hide_setting, "method 'onClick'");
    hideSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_lock_rl, "method 'onClick'");
    leftLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.import_file_rl, "method 'onClick'");
    importFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied to a local before being cleared, so the nulling below still reaches the
    // activity.
    SafeSettingActivity target = this.target;
    // A second unbind lands here because the field was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these keeps the activity from holding its widgets after unbinding.
    target.mFingerprintLockSwitch = null;
    target.mCurrentScreenOffActionTv = null;
    target.mTempFileDeleteMechanismTv = null;
    target.mFingerprintShowSwitch = null;
    target.mLeftLockSwitch = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable.
    fingerprintLockView.setOnClickListener(null);
    fingerprintLockView = null;
    fingerprintShowView.setOnClickListener(null);
    fingerprintShowView = null;
    screenOffActionView.setOnClickListener(null);
    screenOffActionView = null;
    tempFileDeleteView.setOnClickListener(null);
    tempFileDeleteView = null;
    updatePasswordView.setOnClickListener(null);
    updatePasswordView = null;
    hideSettingView.setOnClickListener(null);
    hideSettingView = null;
    leftLockView.setOnClickListener(null);
    leftLockView = null;
    importFileView.setOnClickListener(null);
    importFileView = null;
  }
}
