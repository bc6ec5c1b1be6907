/*
 * Binds a UseInstructionsActivity to its layout with Butter Knife. The constructor fetches
 * thirteen required views by id from source into the activity's fields. Clicks on the
 * user-agreement text, the privacy-policy text and the login-or-register button all go to the
 * activity's single onClick. unbind, allowed once, clears those fields and removes the three
 * listeners.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class UseInstructionsActivity_ViewBinding implements Unbinder {
  private UseInstructionsActivity target;

  /**
   * References to the three clickable views, kept so unbind can detach their listeners
   * independently of the activity's fields.
   */
  private View viewUserAgreementTv;

  private View viewPrivacyPolicyTv;

  private View viewLoginOrRegisterBtn;

  /**
   * Any id absent from source, or bound to a view of another class than the field expects, makes
   * the Utils call throw with the quoted field name, so a layout mismatch surfaces here at bind
   * time.
   */
  public UseInstructionsActivity_ViewBinding(final UseInstructionsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.user_agreement_tv, "field 'mUserAgreementTv' and method 'onClick'");
    target.mUserAgreementTv = Utils.castView(view, R.id.user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
    viewUserAgreementTv = view;
    // Each listener captures target, so the view keeps the activity reachable until unbind; the
    // debouncing base class drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTv' and method 'onClick'");
    target.mPrivacyPolicyTv = Utils.castView(view, R.id.privacy_policy_tv, "field 'mPrivacyPolicyTv'", TextView.class);
    viewPrivacyPolicyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mPrivacyPolicy2Tv is only stored as a field; unlike mPrivacyPolicyTv, no click listener is
    // attached to it here.
    target.mPrivacyPolicy2Tv = Utils.findRequiredViewAsType(source, R.id.privacy_policy2_tv, "field 'mPrivacyPolicy2Tv'", TextView.class);
    target.mRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.register_desc_group, "field 'mRegisterDescGroup'", LinearLayout.class);
    target.mLoginOrRegisterDescGroup = Utils.findRequiredViewAsType(source, R.id.login_or_register_desc_group, "field 'mLoginOrRegisterDescGroup'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.login_or_register_btn, "field 'mLoginOrRegisterBtn' and method 'onClick'");
    target.mLoginOrRegisterBtn = Utils.castView(view, R.id.login_or_register_btn, "field 'mLoginOrRegisterBtn'", Button.class);
    viewLoginOrRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three views share onClick, which receives the clicked view and therefore has to
        // branch on it.
        target.onClick(v);
      }
    });
    target.mLoginOrRegisterGroup = Utils.findRequiredViewAsType(source, R.id.login_or_register_group, "field 'mLoginOrRegisterGroup'", FrameLayout.class);
    target.mLogoOuterIv = Utils.findRequiredViewAsType(source, R.id.logo_outer_iv, "field 'mLogoOuterIv'", ImageView.class);
    target.mLogoInnerIv = Utils.findRequiredViewAsType(source, R.id.logo_inner_iv, "field 'mLogoInnerIv'", ImageView.class);
    target.mLogoGroup = Utils.findRequiredViewAsType(source, R.id.logo_group, "field 'mLogoGroup'", LinearLayout.class);
    target.mSloganTv = Utils.findRequiredViewAsType(source, R.id.slogan_tv, "field 'mSloganTv'", TextView.class);
    target.mSetPasswordExplanationTv = Utils.findRequiredViewAsType(source, R.id.set_password_explanation_tv, "field 'mSetPasswordExplanationTv'", TextView.class);
    target.mSetPasswordExplanation2Tv = Utils.findRequiredViewAsType(source, R.id.set_password_explanation2_tv, "field 'mSetPasswordExplanation2Tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing this.target before anything else makes a repeated unbind throw instead of running
    // over already released fields.
    UseInstructionsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserAgreementTv = null;
    target.mPrivacyPolicyTv = null;
    target.mPrivacyPolicy2Tv = null;
    target.mRegisterDescGroup = null;
    target.mLoginOrRegisterDescGroup = null;
    target.mLoginOrRegisterBtn = null;
    target.mLoginOrRegisterGroup = null;
    target.mLogoOuterIv = null;
    target.mLogoInnerIv = null;
    target.mLogoGroup = null;
    target.mSloganTv = null;
    target.mSetPasswordExplanationTv = null;
    target.mSetPasswordExplanation2Tv = null;

    // Removing the listeners drops each view's hold on the activity; these fields cannot be null
    // here, since construction would have thrown without the views.
    viewUserAgreementTv.setOnClickListener(null);
    viewUserAgreementTv = null;
    viewPrivacyPolicyTv.setOnClickListener(null);
    viewPrivacyPolicyTv = null;
    viewLoginOrRegisterBtn.setOnClickListener(null);
    viewLoginOrRegisterBtn = null;
  }
}
