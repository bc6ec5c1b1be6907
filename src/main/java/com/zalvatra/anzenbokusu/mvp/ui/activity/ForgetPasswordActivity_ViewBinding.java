/*
 * Injects the email field, the reset button and the progress bar into ForgetPasswordActivity.
 * Debounced clicks on the reset button go to the no-argument onViewClicked. unbind nulls those
 * fields and detaches the listener, and it throws if called twice.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View resetPasswordBtnView;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailEt'", MaterialEditText.class);
    // One lookup serves both the field injection and the click binding; castView then checks that
    // the view is a Button.
    view = Utils.findRequiredView(source, R.id.reset_password_btn, "field 'mResetPasswordBtn' and method 'onViewClicked'");
    target.mResetPasswordBtn = Utils.castView(view, R.id.reset_password_btn, "field 'mResetPasswordBtn'", Button.class);
    resetPasswordBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mResetPasswordPb = Utils.findRequiredViewAsType(source, R.id.reset_password_pb, "field 'mResetPasswordPb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has already been
    // nulled.
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmailEt = null;
    target.mResetPasswordBtn = null;
    target.mResetPasswordPb = null;

    // Detaching the listener drops its captured reference to the activity.
    resetPasswordBtnView.setOnClickListener(null);
    resetPasswordBtnView = null;
  }
}
