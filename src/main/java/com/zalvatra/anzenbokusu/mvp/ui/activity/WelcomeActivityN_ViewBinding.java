/*
 * Binds the views of WelcomeActivityN's layout to its fields and routes clicks on seven of them to
 * the activity's single onClick handler. The constructor looks up each view by id in the source
 * view and casts it to the field's type. For the clickable ones it also keeps the raw View, so
 * unbind can later detach the listener. unbind clears every field and listener and works only
 * once; a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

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

public class WelcomeActivityN_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that null to detect a repeated call.
   */
  private WelcomeActivityN target;

  /**
   * Each of these View fields holds one clickable view, so unbind can remove its listener without
   * looking the view up again.
   */
  private View viewLoginOrRegister;

  private View viewShowPassword;

  private View viewLogin;

  private View viewUserAgreement;

  private View viewPrivacyPolicy;

  private View viewForgetPassword;

  private View viewCancel;

  /**
   * Every lookup is required: Butter Knife's Utils throws if an id is missing from source, naming
   * the field in the message, so the layout must contain all these ids.
   */
  public WelcomeActivityN_ViewBinding(final WelcomeActivityN target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view before it is cast and stored.
    View view;
    target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.iv_logo_outer, "field 'mLogoOuterIv'", ImageView.class);
    target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.iv_logo_inner, "field 'mLogoInnerIv'", ImageView.class);
    target.mTitleGroup = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mTitleGroup'", LinearLayout.class);
    target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.tv_slogan, "field 'mSloganTv'", TextView.class);
    // Clickable views are found once as a plain View and then cast with castView; the uncast
    // reference is stored for unbind and receives the click listener.
    view = Utils.findRequiredView(source, R.id.btn_login_or_register, "field 'mLoginOrRegisterBtn' and method 'onClick'");
    target.mLoginOrRegisterBtn = Utils.castView(view, R.id.btn_login_or_register, "field 'mLoginOrRegisterBtn'", Button.class);
    viewLoginOrRegister = view;
    // DebouncingOnClickListener suppresses a click that arrives before an earlier one has been
    // handled, so a quick double tap reaches onClick once. Each handler forwards the clicked View
    // so the activity can tell which view was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.fl_login_or_register_desc, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
    target.mEmailEt = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'mEmailEt'", MaterialEditText.class);
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEt'", MaterialEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_show_password, "field 'mShowPasswordIv' and method 'onClick'");
    target.mShowPasswordIv = Utils.castView(view, R.id.iv_show_password, "field 'mShowPasswordIv'", ImageView.class);
    viewShowPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Non-clickable groups and widgets are bound with findRequiredViewAsType, which looks up and
    // casts in one step.
    target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.ll_logo, "field 'mLogoGroup'", LinearLayout.class);
    target.mTitleSloganGroup = Utils.findRequiredViewAsType(source, R.id.ll_title_slogan, "field 'mTitleSloganGroup'", LinearLayout.class);
    target.mEmailPasswordGroup = Utils.findRequiredViewAsType(source, R.id.ll_email_password, "field 'mEmailPasswordGroup'", LinearLayout.class);
    target.mLoginOrRegisterPb = Utils.findRequiredViewAsType(source, R.id.pb_login_or_register, "field 'mLoginOrRegisterPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'mLoginTv' and method 'onClick'");
    target.mLoginTv = Utils.castView(view, R.id.tv_login, "field 'mLoginTv'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mWelcomeDescGroup = Utils.findRequiredViewAsType(source, R.id.ll_welcome_desc, "field 'mWelcomeDescGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "field 'mUserAgreementTv' and method 'onClick'");
    target.mUserAgreementTv = Utils.castView(view, R.id.tv_user_agreement, "field 'mUserAgreementTv'", TextView.class);
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'mPrivacyPolicyTv' and method 'onClick'");
    target.mPrivacyPolicyTv = Utils.castView(view, R.id.tv_privacy_policy, "field 'mPrivacyPolicyTv'", TextView.class);
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.ll_register_desc, "field 'mRegisterDescGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'mForgetPasswordTv' and method 'onClick'");
    target.mForgetPasswordTv = Utils.castView(view, R.id.tv_forget_password, "field 'mForgetPasswordTv'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'mCancelIv' and method 'onClick'");
    target.mCancelIv = Utils.castView(view, R.id.iv_cancel, "field 'mCancelIv'", ImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three explanation text views get no listener, so unbind only needs to clear their
    // fields.
    target.mEmailUseExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_email_use_explanation, "field 'mEmailUseExplanationTv'", TextView.class);
    target.mEmailAccountExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_email_account_explanation, "field 'mEmailAccountExplanationTv'", TextView.class);
    target.mPrivacyPolicy2Tv = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy2, "field 'mPrivacyPolicy2Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivityN target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of reaching the
    // cleared view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so the guard above treats the bindings
    // as gone even if a later step throws.
    this.target = null;

    // Every bound field is nulled, so the activity no longer holds views from the layout after
    // unbinding.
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
    target.mEmailUseExplanationTv = null;
    target.mEmailAccountExplanationTv = null;
    target.mPrivacyPolicy2Tv = null;

    // Listeners are removed from the stored views before the references are dropped, so the views
    // stop holding anonymous listeners that capture target.
    viewLoginOrRegister.setOnClickListener(null);
    viewLoginOrRegister = null;
    viewShowPassword.setOnClickListener(null);
    viewShowPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
