/*
 * Binds the activity's view fields and click handlers. The constructor finds each view by id in
 * source, checks its type and assigns it to the activity. It also wires the forget-password and
 * gesture-unlock views to onViewClicked through debouncing listeners. unbind reverses this by
 * nulling the fields and detaching both listeners. It may run only once, because a second call
 * throws IllegalStateException.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rey.material.widget.RadioButton;

public class BaseNumberPasswordActivity_ViewBinding implements Unbinder{
  /**
   * unbind sets this to null, which is how a repeat call is detected.
   */
  private BaseNumberPasswordActivity target;

  /**
   * Kept so unbind can detach the listeners set in the constructor.
   */
  private View viewForgetPassword;
  private View viewGestureUnlock;

  @UiThread
  public BaseNumberPasswordActivity_ViewBinding(final BaseNumberPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is missing or the view has the wrong type.
    target.mNumberKeyboardTlyt = Utils.findRequiredViewAsType(source, R.id.number_keyboard_tlyt, "field 'mNumberKeyboardTlyt'", TableLayout.class);
    target.mPasswordRbtn1 = Utils.findRequiredViewAsType(source, R.id.password_rbtn_1, "field 'mPasswordRbtn1'", RadioButton.class);
    target.mPasswordRbtn2 = Utils.findRequiredViewAsType(source, R.id.password_rbtn_2, "field 'mPasswordRbtn2'", RadioButton.class);
    target.mPasswordRbtn3 = Utils.findRequiredViewAsType(source, R.id.password_rbtn_3, "field 'mPasswordRbtn3'", RadioButton.class);
    target.mPasswordRbtn4 = Utils.findRequiredViewAsType(source, R.id.password_rbtn_4, "field 'mPasswordRbtn4'", RadioButton.class);
    target.mPasswordRbtnGroup = Utils.findRequiredViewAsType(source, R.id.password_rbtn_group, "field 'mPasswordRbtnGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.forget_password_tv, "field 'mForgetPasswordTv'", TextView.class);
    viewForgetPassword = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot open the dialog or
    // launch the gesture screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.gesture_unlock_tv, "field 'mGestureUnlockTv' and method 'onViewClicked'");
    target.mGestureUnlockTv = Utils.castView(view, R.id.gesture_unlock_tv, "field 'mGestureUnlockTv'", TextView.class);
    viewGestureUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNumberPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberKeyboardTlyt = null;
    target.mPasswordRbtn1 = null;
    target.mPasswordRbtn2 = null;
    target.mPasswordRbtn3 = null;
    target.mPasswordRbtn4 = null;
    target.mPasswordRbtnGroup = null;
    target.mForgetPasswordTv = null;
    target.mTitleTv = null;
    target.mGestureUnlockTv = null;

    // Removing the listeners stops clicks from reaching the activity after unbinding.
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewGestureUnlock.setOnClickListener(null);
    viewGestureUnlock = null;
  }
}
