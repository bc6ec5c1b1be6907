/*
 * Connects an AccountInfoActivity to the views of an already inflated layout. The constructor
 * looks up each required view under source by resource id, stores typed references in the
 * activity's fields, and gives the clickable ones debounced click listeners that all forward to
 * the activity's single onViewClicked method. unbind undoes this by nulling those fields and
 * detaching every listener, and it is allowed once per binding. Construction has to wait until the
 * layout exists under source, because each lookup is required and throws, naming the field or
 * method in its message, when the id is absent.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.R;

/**
 * One instance serves one activity, and it holds references both to the activity and to every view
 * that got a listener.
 */
public class AccountInfoActivity_ViewBinding implements Unbinder {
  /**
   * A non-null target means the bindings are live, and unbind sets it to null to mark them
   * cleared.
   */
  private AccountInfoActivity target;

  /**
   * The View fields keep each clickable view so unbind can remove its listener. They stay valid
   * even after the matching activity fields are nulled.
   */
  private View accountNameView;

  private View unbindGroupView;

  private View accountAvatarView;

  private View activeCodeGroupView;

  private View joinQqGroupView;

  private View updateAccountGroupView;

  private View aboutVersionGroupView;

  private View joinTelegramGroupView;

  public AccountInfoActivity_ViewBinding(final AccountInfoActivity target, View source) {
    this.target = target;

    // This local is reused for every view that needs a listener as well as, or instead of, a
    // field.
    View view;
    // The description names both the field and the handler, so a missing id produces an error that
    // points at both uses.
    view = Utils.findRequiredView(source, R.id.account_name_tv, "field 'mAccountNameTv' and method 'onViewClicked'");
    target.mAccountNameTv = Utils.castView(view, R.id.account_name_tv, "field 'mAccountNameTv'", TextView.class);
    accountNameView = view;
    // The debouncing listener suppresses rapid repeat clicks. The clicked view is passed through,
    // so onViewClicked can tell the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mAccountEmailTv = Utils.findRequiredViewAsType(source, R.id.account_email_tv, "field 'mAccountEmailTv'", TextView.class);
    target.mVipMarkIv = Utils.findRequiredViewAsType(source, R.id.vip_mark_iv, "field 'mVipMarkIv'", ImageView.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mVipEndTimeTv = Utils.findRequiredViewAsType(source, R.id.vip_end_time_tv, "field 'mVipEndTimeTv'", TextView.class);
    target.mAccountStatusTv = Utils.findRequiredViewAsType(source, R.id.account_status_tv, "field 'mAccountStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unbind_group, "field 'mUnbindGroup' and method 'onViewClicked'");
    target.mUnbindGroup = Utils.castView(view, R.id.unbind_group, "field 'mUnbindGroup'", RelativeLayout.class);
    unbindGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account_avatar_iv, "field 'mAccountAvatarIv' and method 'onViewClicked'");
    target.mAccountAvatarIv = Utils.castView(view, R.id.account_avatar_iv, "field 'mAccountAvatarIv'", ImageView.class);
    accountAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.active_code_group, "field 'mActiveCodeGroup' and method 'onViewClicked'");
    target.mActiveCodeGroup = Utils.castView(view, R.id.active_code_group, "field 'mActiveCodeGroup'", LinearLayout.class);
    activeCodeGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This divider is bound as a plain View with no cast, so any view type at this id works.
    target.mUnbindGroupLine = Utils.findRequiredView(source, R.id.unbind_group_line, "field 'mUnbindGroupLine'");
    view = Utils.findRequiredView(source, R.id.join_qq_group, "field 'mJoinQqGroup' and method 'onViewClicked'");
    target.mJoinQqGroup = Utils.castView(view, R.id.join_qq_group, "field 'mJoinQqGroup'", LinearLayout.class);
    joinQqGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_account_group, "field 'mUpdateAccountGroup' and method 'onViewClicked'");
    target.mUpdateAccountGroup = Utils.castView(view, R.id.update_account_group, "field 'mUpdateAccountGroup'", RelativeLayout.class);
    updateAccountGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mUpdateAccountLine = Utils.findRequiredView(source, R.id.update_account_line, "field 'mUpdateAccountLine'");
    target.mUnbindDetailTv = Utils.findRequiredViewAsType(source, R.id.unbind_detail_tv, "field 'mUnbindDetailTv'", TextView.class);
    // about_version_group and join_telegram_group get only a listener. They have no activity
    // field, so the saved View is the binding's only reference to each.
    view = Utils.findRequiredView(source, R.id.about_version_group, "method 'onViewClicked'");
    aboutVersionGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.join_telegram_group, "method 'onViewClicked'");
    joinTelegramGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the activity's fields can
    // still be reached below.
    AccountInfoActivity target = this.target;
    // A second call to unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountNameTv = null;
    target.mAccountEmailTv = null;
    target.mVipMarkIv = null;
    target.mCollapsingToolbar = null;
    target.mVipEndTimeTv = null;
    target.mAccountStatusTv = null;
    target.mUnbindGroup = null;
    target.mAccountAvatarIv = null;
    target.mActiveCodeGroup = null;
    target.mUnbindGroupLine = null;
    target.mJoinQqGroup = null;
    target.mUpdateAccountGroup = null;
    target.mUpdateAccountLine = null;
    target.mUnbindDetailTv = null;

    // Listeners are removed through the saved views rather than the activity fields, which were
    // just nulled and which don't exist for the last two views.
    accountNameView.setOnClickListener(null);
    accountNameView = null;
    unbindGroupView.setOnClickListener(null);
    unbindGroupView = null;
    accountAvatarView.setOnClickListener(null);
    accountAvatarView = null;
    activeCodeGroupView.setOnClickListener(null);
    activeCodeGroupView = null;
    joinQqGroupView.setOnClickListener(null);
    joinQqGroupView = null;
    updateAccountGroupView.setOnClickListener(null);
    updateAccountGroupView = null;
    aboutVersionGroupView.setOnClickListener(null);
    aboutVersionGroupView = null;
    joinTelegramGroupView.setOnClickListener(null);
    joinTelegramGroupView = null;
  }
}
