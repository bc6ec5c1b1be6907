/*
 * Connects `WelcomeActivity`'s view fields and clicks to a layout. The constructor looks up each
 * required view by id, casts it to the field's type and stores it on the target. For the seven
 * clickable views it also installs a debouncing listener that forwards every click to
 * `target.onClick`. It keeps its own reference to each clickable view so `unbind` can detach those
 * listeners later. `unbind` works once: it nulls the target's view fields and the listeners, and a
 * second call throws `IllegalStateException`.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class WelcomeActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after `unbind`, which is how a repeated `unbind` call is detected.
   */
  private WelcomeActivity target;

  /**
   * Held apart from the target's typed fields so `unbind` can still reach the view after clearing
   * those fields.
   */
  private View loginOrRegisterBtnView;

  private View forgetPasswordTvView;

  private View showPasswordIvView;

  private View loginTvView;

  private View userAgreementTvView;

  private View privacyPolicyTvView;

  private View cancelIvView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.logo_outer_iv, "field 'mLogoOuterIv'", ImageView.class);
    target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.logo_inner_iv, "field 'mLogoInnerIv'", ImageView.class);
    target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.title_group, "field 'mTitleGroup'", LinearLayout.class);
    target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.slogan_tv, "field 'mSloganTv'", TextView.class);
    // Clickable views are first found as a plain `View`, so the same reference serves both the
    // typed field and the listener.
    view = Utils.findRequiredView(source, R.id.login_or_register_btn, "field 'mLoginOrRegisterBtn' and method 'onClick'");
    target.mLoginOrRegisterBtn = Utils.castView(view, R.id.login_or_register_btn, "field 'mLoginOrRegisterBtn'", Button.class);
    loginOrRegisterBtnView = view;
    // `DebouncingOnClickListener` filters rapid repeat clicks before `doClick`. `doClick` passes
    // the view to the single `onClick`, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.login_or_register_desc_group, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.email_et, "field 'mEmailEt'", MaterialEditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_et, "field 'mPasswordEt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.show_password_iv, "field 'mShowPasswordIv' and method 'onClick'");
    target.mShowPasswordIv = Utils.castView(view, R.id.show_password_iv, "field 'mShowPasswordIv'", ImageView.class);
    showPasswordIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.logo_group, "field 'mLogoGroup'", LinearLayout.class);
    target.mTitleSloganGroup = Utils.findRequiredViewAsType(source, R.id.title_slogan_group, "field 'mTitleSloganGroup'", LinearLayout.class);
    target.mEmailPasswordGroup = Utils.findRequiredViewAsType(source, R.id.email_password_group, "field 'mEmailPasswordGroup'", LinearLayout.class);
    target.mLoginOrRegisterPb = Utils.findRequiredViewAsType(source, R.id.login_or_register_pb, "field 'mLoginOrRegisterPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = Utils.castView(view, R.id.login_tv, "field 'mLoginTv'", TextView.class);
    loginTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWelcomeDescGroup = Utils.findRequiredViewAsType(source, R.id.welcome_desc_group, "field 'mWelcomeDescGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'mUserAgreementTv' and method 'onClick'");
    target.mUserAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
    userAgreementTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTv' and method 'onClick'");
    target.mPrivacyPolicyTv = Utils.castView(view, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTv'", TextView.class);
    privacyPolicyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.register_desc_group, "field 'mRegisterDescGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.forget_password_tv, "field 'mForgetPasswordTv' and method 'onClick'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.forget_password_tv, "field 'mForgetPasswordTv'", TextView.class);
    forgetPasswordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_iv, "field 'mCancelIv' and method 'onClick'");
    target.mCancelIv = Utils.castView(view, R.id.cancel_iv, "field 'mCancelIv'", ImageView.class);
    cancelIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second call throws here, because the first call set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point every bound view field on the activity is null.
    target.mLogoOuterIv = null;
    target.mLogoInnerIv = null;
    target.mTitleGroup = null;
    target.mSloganTv = null;
    target.mLoginOrRegisterBtn = null;
    target.mLoginOrRegisterDescGroup = null;
    target.mEmailEt = null;
    target.mPasswordEt = null;
    target.mShowPasswordIv = null;
    target.mLogoGroup = null;
    target.mTitleSloganGroup = null;
    target.mEmailPasswordGroup = null;
    target.mLoginOrRegisterPb = null;
    target.mLoginTv = null;
    target.mWelcomeDescGroup = null;
    target.mUserAgreementTv = null;
    target.mPrivacyPolicyTv = null;
    target.mRegisterDescGroup = null;
    target.mForgetPasswordTv = null;
    target.mCancelIv = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    loginOrRegisterBtnView.setOnClickListener(null);
    loginOrRegisterBtnView = null;
    showPasswordIvView.setOnClickListener(null);
    showPasswordIvView = null;
    loginTvView.setOnClickListener(null);
    loginTvView = null;
    userAgreementTvView.setOnClickListener(null);
    userAgreementTvView = null;
    privacyPolicyTvView.setOnClickListener(null);
    privacyPolicyTvView = null;
    forgetPasswordTvView.setOnClickListener(null);
    forgetPasswordTvView = null;
    cancelIvView.setOnClickListener(null);
    cancelIvView = null;
  }
}
