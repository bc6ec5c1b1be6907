/*
 * Binds the pay screen's views from a root view onto the activity's fields and routes clicks on
 * ten of them to the activity's onViewClicked, then undoes this in unbind. The constructor looks
 * up each id in source and fails with the given description if a view is missing or of the wrong
 * type. Each click view goes through findRequiredView, so the same object lands both in the
 * activity field and in a local reference. unbind must run once, after construction: it nulls the
 * activity fields and detaches each listener, and a second call throws.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.R;

public class AccountPayActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and nulled by unbind; a null here is how unbind detects that the
   * bindings are already cleared.
   */
  private AccountPayActivity target;

  /**
   * Views with click listeners are kept here so unbind() can detach them. The six views bound
   * only for clicks have no field on the activity and are reachable only through these references.
   */
  private View payBtnView;

  private View payPlan90CvView;

  private View payPlan360CvView;

  private View payPlanLifelongCvView;

  /**
   * Holds the view with id pay_plan_lifelong_plus_cv, which has no activity field.
   */
  private View payPlanOptionView;

  /**
   * Holds the view with id continue_pay_btn, which has no activity field.
   */
  private View payAgreementView;

  /**
   * Holds the view with id other_pay_wx_tv, which has no activity field.
   */
  private View otherPayMoneyBtnView;

  /**
   * Holds the view with id other_pay_qq_tv, which has no activity field.
   */
  private View otherPayBtnView;

  /**
   * Holds the view with id other_pay_contact_tv, which has no activity field.
   */
  private View otherPayExplanationBtnView;

  /**
   * Holds the view with id other_pay_email_tv, which has no activity field.
   */
  private View otherPayExplanationTvView;

  /**
   * target is final so the anonymous listeners below can capture it and call back into the
   * activity.
   */
  public AccountPayActivity_ViewBinding(final AccountPayActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when pay_btn is absent or has
    // the wrong type; the same View is cast for the field and kept in payBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'mPayBtn' and method 'onViewClicked'");
    target.mPayBtn = Utils.castView(view, R.id.pay_btn, "field 'mPayBtn'", Button.class);
    payBtnView = view;
    // All ten listeners call the one onViewClicked with the clicked view, so the view's id is what
    // tells them apart; the debouncing base class filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views: findRequiredViewAsType looks up and casts in one call, and none of these
    // gets a listener or a local reference.
    target.mPayPlan90Iv = Utils.findRequiredViewAsType(source, R.id.pay_plan_90_iv, "field 'mPayPlan90Iv'", ImageView.class);
    target.mPayPlan90Tv = Utils.findRequiredViewAsType(source, R.id.pay_plan_90_tv, "field 'mPayPlan90Tv'", TextView.class);
    target.mPayPlan360Iv = Utils.findRequiredViewAsType(source, R.id.pay_plan_360_iv, "field 'mPayPlan360Iv'", ImageView.class);
    target.mPayPlan360Tv = Utils.findRequiredViewAsType(source, R.id.pay_plan_360_tv, "field 'mPayPlan360Tv'", TextView.class);
    target.mPayPlanLifelongIv = Utils.findRequiredViewAsType(source, R.id.pay_plan_lifelong_iv, "field 'mPayPlanLifelongIv'", ImageView.class);
    target.mPayPlanLifelongTv = Utils.findRequiredViewAsType(source, R.id.pay_plan_lifelong_tv, "field 'mPayPlanLifelongTv'", TextView.class);
    target.mPayPlanLifelongPlusIv = Utils.findRequiredViewAsType(source, R.id.pay_plan_lifelong_plus_iv, "field 'mPayPlanLifelongPlusIv'", ImageView.class);
    target.mPayPlanLifelongPlusTv = Utils.findRequiredViewAsType(source, R.id.pay_plan_lifelong_plus_tv, "field 'mPayPlanLifelongPlusTv'", TextView.class);
    target.mPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.pay_money_tv, "field 'mPayMoneyTv'", TextView.class);
    target.mBargainSaleMsgTv = Utils.findRequiredViewAsType(source, R.id.bargain_sale_msg_tv, "field 'mBargainSaleMsgTv'", TextView.class);
    target.mPayPlanLifelongDeleteTv = Utils.findRequiredViewAsType(source, R.id.pay_plan_lifelong_delete_tv, "field 'mPayPlanLifelongDeleteTv'", TextView.class);
    target.mOtherPayGroup = Utils.findRequiredViewAsType(source, R.id.other_pay_group, "field 'mOtherPayGroup'", LinearLayout.class);
    target.mPayMoneyLlyt = Utils.findRequiredViewAsType(source, R.id.pay_money_llyt, "field 'mPayMoneyLlyt'", RelativeLayout.class);
    target.mOtherPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.other_pay_money_tv, "field 'mOtherPayMoneyTv'", TextView.class);
    target.mOtherPayExplanation2Tv = Utils.findRequiredViewAsType(source, R.id.other_pay_explanation2_tv, "field 'mOtherPayExplanation2Tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_plan_90_cv, "field 'mPayPlan90Cv' and method 'onViewClicked'");
    target.mPayPlan90Cv = Utils.castView(view, R.id.pay_plan_90_cv, "field 'mPayPlan90Cv'", CardView.class);
    payPlan90CvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_plan_360_cv, "field 'mPayPlan360Cv' and method 'onViewClicked'");
    target.mPayPlan360Cv = Utils.castView(view, R.id.pay_plan_360_cv, "field 'mPayPlan360Cv'", CardView.class);
    payPlan360CvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_plan_lifelong_cv, "field 'mPayPlanLifelongCv' and method 'onViewClicked'");
    target.mPayPlanLifelongCv = Utils.castView(view, R.id.pay_plan_lifelong_cv, "field 'mPayPlanLifelongCv'", CardView.class);
    payPlanLifelongCvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'mTipTv'", TextView.class);
    target.mButtonPb = Utils.findRequiredViewAsType(source, R.id.button_pb, "field 'mButtonPb'", CircleProgressBar.class);
    // From here on the views are bound only for clicks, so the description names just the method
    // and the local field is their only reference.
    view = Utils.findRequiredView(source, R.id.pay_plan_lifelong_plus_cv, "method 'onViewClicked'");
    payPlanOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_pay_btn, "method 'onViewClicked'");
    payAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pay_wx_tv, "method 'onViewClicked'");
    otherPayMoneyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pay_qq_tv, "method 'onViewClicked'");
    otherPayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pay_contact_tv, "method 'onViewClicked'");
    otherPayExplanationBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pay_email_tv, "method 'onViewClicked'");
    otherPayExplanationTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AccountPayActivity target = this.target;
    // Clearing this.target first makes a second unbind reach this check and throw instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the 21 activity fields the constructor set; the six click-only views have no field
    // to clear.
    target.mPayBtn = null;
    target.mPayPlan90Iv = null;
    target.mPayPlan90Tv = null;
    target.mPayPlan360Iv = null;
    target.mPayPlan360Tv = null;
    target.mPayPlanLifelongIv = null;
    target.mPayPlanLifelongTv = null;
    target.mPayPlanLifelongPlusIv = null;
    target.mPayPlanLifelongPlusTv = null;
    target.mPayMoneyTv = null;
    target.mBargainSaleMsgTv = null;
    target.mPayPlanLifelongDeleteTv = null;
    target.mOtherPayGroup = null;
    target.mPayMoneyLlyt = null;
    target.mOtherPayMoneyTv = null;
    target.mOtherPayExplanation2Tv = null;
    target.mPayPlan90Cv = null;
    target.mPayPlan360Cv = null;
    target.mPayPlanLifelongCv = null;
    target.mTipTv = null;
    target.mButtonPb = null;

    // Each listener is detached before its reference is dropped; otherwise the view could keep
    // calling onViewClicked on the activity after unbind.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    payPlan90CvView.setOnClickListener(null);
    payPlan90CvView = null;
    payPlan360CvView.setOnClickListener(null);
    payPlan360CvView = null;
    payPlanLifelongCvView.setOnClickListener(null);
    payPlanLifelongCvView = null;
    payPlanOptionView.setOnClickListener(null);
    payPlanOptionView = null;
    payAgreementView.setOnClickListener(null);
    payAgreementView = null;
    otherPayMoneyBtnView.setOnClickListener(null);
    otherPayMoneyBtnView = null;
    otherPayBtnView.setOnClickListener(null);
    otherPayBtnView = null;
    otherPayExplanationBtnView.setOnClickListener(null);
    otherPayExplanationBtnView = null;
    otherPayExplanationTvView.setOnClickListener(null);
    otherPayExplanationTvView = null;
  }
}
