/*
 * Wires the unlock-mode settings screen: a label, three LinearLayout groups and five switches are
 * bound to activity fields, and eight row views get debouncing click listeners. All eight
 * listeners call the activity's single onClick, so that method must tell the rows apart by the
 * View it receives. The constructor does every lookup in order, and the first missing or mistyped
 * id aborts it with an exception. unbind reverses the work once: it nulls the activity fields,
 * detaches each listener through the row references stored here, and refuses a second call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UnlockModeSettingActivity_ViewBinding implements Unbinder {
  private UnlockModeSettingActivity activity;

  /**
   * The eight row fields are read only by unbind, which needs them to clear the listeners.
   */
  private View timeRandomKeyboardView;

  private View numberRandomKeyboardView;

  private View changePasswordView;

  private View reversePasswordView;

  private View modifyParaView;

  private View vibrateFeedbackView;

  private View patternVisibleView;

  private View changeGestureView;

  /**
   * target is captured by the eight anonymous listeners, and each one passes on the clicked view
   * unchanged. For example, a tap on rl_change_password reaches onClick with that row as its
   * argument.
   */
  public UnlockModeSettingActivity_ViewBinding(UnlockModeSettingActivity target, View source) {
    this.activity = target;

    target.mCurrentLockModeTv = Utils.findRequiredViewAsType(source, R.id.tv_current_lock_mode, "field 'mCurrentLockModeTv'", TextView.class);
    target.mNumberUnlockGroup = Utils.findRequiredViewAsType(source, R.id.ll_number_unlock_group, "field 'mNumberUnlockGroup'", LinearLayout.class);
    target.mTimeUnlockGroup = Utils.findRequiredViewAsType(source, R.id.ll_time_unlock_group, "field 'mTimeUnlockGroup'", LinearLayout.class);
    target.mGestureUnlockGroup = Utils.findRequiredViewAsType(source, R.id.ll_gesture_unlock_group, "field 'mGestureUnlockGroup'", LinearLayout.class);
    // The switches are only bound as fields here and get no listener of their own; taps on the
    // surrounding rows go to onClick.
    target.mNumberRandomKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.sw_number_random_keyboard, "field 'mNumberRandomKeyboardSwitch'", Switch.class);
    target.mReversePasswordSwitch = Utils.findRequiredViewAsType(source, R.id.sw_reverse_password, "field 'mReversePasswordSwitch'", Switch.class);
    target.mTimeRandomKeyboardSwitch = Utils.findRequiredViewAsType(source, R.id.sw_time_random_keyboard, "field 'mTimeRandomKeyboardSwitch'", Switch.class);
    target.mVibrateFeedbackSwitch = Utils.findRequiredViewAsType(source, R.id.sw_vibrate_feedback, "field 'mVibrateFeedbackSwitch'", Switch.class);
    target.mPatternVisibleSwitch = Utils.findRequiredViewAsType(source, R.id.sw_pattern_visible, "field 'mPatternVisibleSwitch'", Switch.class);
    View view;
    // The quoted text names the handler method in the error thrown when this row id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.rl_time_random_keyboard, "method 'onClick'");
    timeRandomKeyboardView = view;
    // ButterKnife's debounce flag is shared by every DebouncingOnClickListener, so a tap on one
    // row also blocks taps on the other rows until the current click has been processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_number_random_keyboard, "method 'onClick'");
    numberRandomKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_password, "method 'onClick'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reverse_password, "method 'onClick'");
    reversePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_modify_para, "method 'onClick'");
    modifyParaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_vibrate_feedback, "method 'onClick'");
    vibrateFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pattern_visible, "method 'onClick'");
    patternVisibleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_gesture, "method 'onClick'");
    changeGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    UnlockModeSettingActivity target = this.activity;
    // A binding that was already unbound has a null activity and fails here instead of clearing
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are reset, so even if a later step throws, the
    // binding counts as unbound and another call fails at the guard.
    this.activity = null;

    target.mCurrentLockModeTv = null;
    target.mNumberUnlockGroup = null;
    target.mTimeUnlockGroup = null;
    target.mGestureUnlockGroup = null;
    target.mNumberRandomKeyboardSwitch = null;
    target.mReversePasswordSwitch = null;
    target.mTimeRandomKeyboardSwitch = null;
    target.mVibrateFeedbackSwitch = null;
    target.mPatternVisibleSwitch = null;

    // None of the row fields can be null here: a constructor that returns has set all eight, and
    // one that throws leaves no binding to unbind.
    timeRandomKeyboardView.setOnClickListener(null);
    timeRandomKeyboardView = null;
    numberRandomKeyboardView.setOnClickListener(null);
    numberRandomKeyboardView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    reversePasswordView.setOnClickListener(null);
    reversePasswordView = null;
    modifyParaView.setOnClickListener(null);
    modifyParaView = null;
    vibrateFeedbackView.setOnClickListener(null);
    vibrateFeedbackView = null;
    patternVisibleView.setOnClickListener(null);
    patternVisibleView = null;
    changeGestureView.setOnClickListener(null);
    changeGestureView = null;
  }
}
