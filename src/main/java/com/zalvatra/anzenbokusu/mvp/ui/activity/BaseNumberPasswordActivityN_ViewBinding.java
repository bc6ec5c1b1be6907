/*
 * Connects a BaseNumberPasswordActivityN's fields to its inflated layout: the number keyboard
 * table, four radio buttons with their group, the title and background views, and the fingerprint
 * views. Three views, the forget-password text, the change-theme image and the number-password
 * group, get debouncing click listeners that pass each click, with the clicked view, to
 * target.onViewClicked. Those views are also saved here, so unbind can null the activity's fields
 * and detach the listeners. Construction comes first, and unbind may follow only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rey.material.widget.RadioButton;

public class BaseNumberPasswordActivityN_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind call then throws.
   */
  private BaseNumberPasswordActivityN target;

  private View forgetPasswordView;

  private View changeThemeView;

  /**
   * The number-password click target has no field in the activity, so this saved reference is the
   * only way unbind can reach its listener.
   */
  private View numberPasswordView;

  public BaseNumberPasswordActivityN_ViewBinding(final BaseNumberPasswordActivityN target,
      View source) {
    this.target = target;

    View view;
    // Lookups run in this order, and the first id that is missing or has the wrong view type
    // throws, so fields assigned before it stay set and later ones stay unset.
    target.mNumberKeyboardTlyt = Utils.findRequiredViewAsType(source, R.id.tlyt_number_keyobard, "field 'mNumberKeyboardTlyt'", TableLayout.class);
    // Each of the four radio buttons has its own id and field, and each must be the RadioButton
    // class imported here, or the cast inside findRequiredViewAsType fails.
    target.mPasswordRbtn1 = Utils.findRequiredViewAsType(source, R.id.rbtn_password_1, "field 'mPasswordRbtn1'", RadioButton.class);
    target.mPasswordRbtn2 = Utils.findRequiredViewAsType(source, R.id.rbtn_password_2, "field 'mPasswordRbtn2'", RadioButton.class);
    target.mPasswordRbtn3 = Utils.findRequiredViewAsType(source, R.id.rbtn_password_3, "field 'mPasswordRbtn3'", RadioButton.class);
    target.mPasswordRbtn4 = Utils.findRequiredViewAsType(source, R.id.rbtn_password_4, "field 'mPasswordRbtn4'", RadioButton.class);
    target.mPasswordRbtnGroup = Utils.findRequiredViewAsType(source, R.id.rgroup_password, "field 'mPasswordRbtnGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.tv_forget_password, "field 'mForgetPasswordTv'", TextView.class);
    forgetPasswordView = view;
    // The same handler serves all three click sources, so onViewClicked must tell them apart using
    // the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_change_theme, "field 'mChangeThemeIv' and method 'onViewClicked'");
    target.mChangeThemeIv = Utils.castView(view, R.id.iv_change_theme, "field 'mChangeThemeIv'", ImageView.class);
    changeThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPasswordGroup = Utils.findRequiredViewAsType(source, R.id.llyt_gesture_password, "field 'mPasswordGroup'", LinearLayout.class);
    target.mFingerprintGroup = Utils.findRequiredViewAsType(source, R.id.llyt_fingerprint, "field 'mFingerprintGroup'", LinearLayout.class);
    target.mTitleFingerprintTv = Utils.findRequiredViewAsType(source, R.id.tv_title_fingerprint, "field 'mTitleFingerprintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llyt_number_password, "method 'onViewClicked'");
    numberPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BaseNumberPasswordActivityN target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are cleared; the views stay in the layout, so the activity must not use
    // these fields after unbind.
    target.mNumberKeyboardTlyt = null;
    target.mPasswordRbtn1 = null;
    target.mPasswordRbtn2 = null;
    target.mPasswordRbtn3 = null;
    target.mPasswordRbtn4 = null;
    target.mPasswordRbtnGroup = null;
    target.mForgetPasswordTv = null;
    target.mTitleTv = null;
    target.mBackground = null;
    target.mChangeThemeIv = null;
    target.mPasswordGroup = null;
    target.mFingerprintGroup = null;
    target.mTitleFingerprintTv = null;

    // Listeners are detached through the saved views, because the matching target fields are
    // already null, and numberPasswordView never had one.
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    changeThemeView.setOnClickListener(null);
    changeThemeView = null;
    numberPasswordView.setOnClickListener(null);
    numberPasswordView = null;
  }
}
