/*
 * Binds FAQActivity's view fields and click handling to a layout. The constructor finds each
 * required view under the source view by resource id, casts it to the field's type and assigns it
 * into the activity. It gives eleven clickable rows a debounced click listener, and every one of
 * them forwards to the single target.onViewClicked(View). The binding keeps its own references to
 * the target and to those eleven rows so that unbind() can later clear the activity's fields,
 * remove the listeners and release the views. The constructor must finish before the activity
 * reads any bound field, and unbind() can succeed only once.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

/**
 * Implements butterknife's Unbinder, so the owner can release every binding through the
 * interface's single unbind() call without knowing which fields exist.
 */
public class FAQActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding writes. unbind() sets it to null, and a null value here is
   * also the sign that the bindings were already cleared.
   */
  private FAQActivity target;

  /**
   * Each clickable row is also kept in a binding field, not only in a target field, because
   * unbind() nulls the target's fields before removing listeners and still needs the views for
   * that step.
   */
  private View dialOpenFailGroupView;

  private View appLockFailGroupView;

  private View intruderShootNotCaptureGroupView;

  private View appUnableUninstallGroupView;

  private View encryptFileStoragePathGroupView;

  private View changeMobileGroupView;

  private View uninstallAppFindEncryptFileGroupView;

  private View filePreventLoseWayGroupView;

  private View encryptDecryptTimeSlowGroupView;

  private View accountInfoCanNotUpdateGroupView;

  /**
   * Only reference to the accessibility row anywhere in this binding. The activity gets no field
   * for it, so unbind() can reach its listener only through this field.
   */
  private View accessibilitySwitchCloseView;

  /**
   * source is the view tree to search, and target receives the results. Each lookup throws at bind
   * time if the id is absent or the view has the wrong type, and the quoted description names the
   * field or method in that error. Because of this, a layout missing any of these ids fails here
   * and not later on a null field. target is final because the anonymous listeners capture it.
   */
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable row so that the same instance is cast into the
    // activity field, stored in the binding field and given the listener.
    View view;
    target.mDialOpenFailTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_dial_open_fail, "field 'mDialOpenFailTv'", TextView.class);
    target.mDialOpenFailIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_dial_open_fail, "field 'mDialOpenFailIv'", ImageView.class);
    // This is a separate find followed by castView, not findRequiredViewAsType, because the raw
    // View is also needed for the listener and for dialOpenFailGroupView. The description names
    // both the field and onViewClicked so that a lookup failure reports both uses.
    view = Utils.findRequiredView(source, R.id.rl_faq_dial_open_fail, "field 'mDialOpenFailGroup' and method 'onViewClicked'");
    target.mDialOpenFailGroup = Utils.castView(view, R.id.rl_faq_dial_open_fail, "field 'mDialOpenFailGroup'", RelativeLayout.class);
    dialOpenFailGroupView = view;
    // The debouncing listener ignores a tap that arrives while an earlier click is still marked as
    // just handled, so a fast double tap reaches onViewClicked only once. doClick passes the
    // tapped view on unchanged, and that is the only way the shared handler can tell the rows
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each entry binds two explanation views, a TextView and its LinearLayout container, under
    // separate ids. The activity can therefore address the text and the group around it
    // independently.
    target.mDialOpenFailExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_dial_open_fail_explanation, "field 'mDialOpenFailExplanationTv'", TextView.class);
    target.mDialOpenFailExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_dial_open_fail_explanation, "field 'mDialOpenFailExplanationGroup'", LinearLayout.class);
    // Every lookup is independent of the others, so binding the toolbar in the middle of the dial
    // entry has no effect on the entries around it.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tb_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppLockFailTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_app_lock_fail, "field 'mAppLockFailTv'", TextView.class);
    target.mAppLockFailIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_app_lock_fail, "field 'mAppLockFailIv'", ImageView.class);
    // Same pattern for the app-lock row, but its activity field is named mFaqAppLockFailGroup.
    // unbind() clears it under that exact name, so a rename must change both places.
    view = Utils.findRequiredView(source, R.id.rl_faq_app_lock_fail, "field 'mFaqAppLockFailGroup' and method 'onViewClicked'");
    target.mFaqAppLockFailGroup = Utils.castView(view, R.id.rl_faq_app_lock_fail, "field 'mFaqAppLockFailGroup'", RelativeLayout.class);
    appLockFailGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAppLockFailExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_app_lock_fail_explanation, "field 'mAppLockFailExplanationTv'", TextView.class);
    target.mAppLockFailExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_app_lock_fail_explanation, "field 'mAppLockFailExplanationGroup'", LinearLayout.class);
    // From here on, each entry repeats the dial entry's sequence: title TextView, ImageView,
    // clickable RelativeLayout with a listener, then explanation TextView and LinearLayout.
    target.mIntruderShootNotCaptureTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_intruder_shoot_not_capture, "field 'mIntruderShootNotCaptureTv'", TextView.class);
    target.mIntruderShootNotCaptureIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_intruder_shoot_not_capture, "field 'mIntruderShootNotCaptureIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_faq_intruder_shoot_not_capture, "field 'mIntruderShootNotCaptureGroup' and method 'onViewClicked'");
    target.mIntruderShootNotCaptureGroup = Utils.castView(view, R.id.rl_faq_intruder_shoot_not_capture, "field 'mIntruderShootNotCaptureGroup'", RelativeLayout.class);
    // Kept for unbind(), like every other stored row view. Leaving one out would leave that row's
    // listener, and through it the activity, attached after unbinding.
    intruderShootNotCaptureGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIntruderShootNotCaptureExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_intruder_shoot_not_capture_explanation, "field 'mIntruderShootNotCaptureExplanationTv'", TextView.class);
    target.mIntruderShootNotCaptureExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_intruder_shoot_not_capture_explanation, "field 'mIntruderShootNotCaptureExplanationGroup'", LinearLayout.class);
    target.mAppUnableUninstallTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_app_unable_uninstall, "field 'mAppUnableUninstallTv'", TextView.class);
    target.mAppUnableUninstallIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_app_unable_uninstall, "field 'mAppUnableUninstallIv'", ImageView.class);
    // A click on this row reaches the same onViewClicked as all the others. Adding a new clickable
    // row needs a lookup, a stored binding field, a listener here and a matching removal in
    // unbind().
    view = Utils.findRequiredView(source, R.id.rl_faq_app_unable_uninstall, "field 'mAppUnableUninstallGroup' and method 'onViewClicked'");
    target.mAppUnableUninstallGroup = Utils.castView(view, R.id.rl_faq_app_unable_uninstall, "field 'mAppUnableUninstallGroup'", RelativeLayout.class);
    appUnableUninstallGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAppUnableUninstallExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_app_unable_uninstall_explanation, "field 'mAppUnableUninstallExplanationTv'", TextView.class);
    target.mAppUnableUninstallExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_app_unable_uninstall_explanation, "field 'mAppUnableUninstallExplanationGroup'", LinearLayout.class);
    target.mEncryptFileStoragePathTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_encrypt_file_storage_path, "field 'mEncryptFileStoragePathTv'", TextView.class);
    target.mEncryptFileStoragePathIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_encrypt_file_storage_path, "field 'mEncryptFileStoragePathIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_faq_encrypt_file_storage_path, "field 'mEncryptFileStoragePathGroup' and method 'onViewClicked'");
    target.mEncryptFileStoragePathGroup = Utils.castView(view, R.id.rl_faq_encrypt_file_storage_path, "field 'mEncryptFileStoragePathGroup'", RelativeLayout.class);
    // Each stored row view is assigned before its listener is set, so the binding field and the
    // view carrying the listener are always the same instance.
    encryptFileStoragePathGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEncryptFileStoragePathExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_encrypt_file_storage_path_explanation, "field 'mEncryptFileStoragePathExplanationTv'", TextView.class);
    target.mEncryptFileStoragePathExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_encrypt_file_storage_path_explanation, "field 'mEncryptFileStoragePathExplanationGroup'", LinearLayout.class);
    target.mChangeMobileTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_change_mobile, "field 'mChangeMobileTv'", TextView.class);
    target.mChangeMobileIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_change_mobile, "field 'mChangeMobileIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_faq_change_mobile, "field 'mChangeMobileGroup' and method 'onViewClicked'");
    target.mChangeMobileGroup = Utils.castView(view, R.id.rl_faq_change_mobile, "field 'mChangeMobileGroup'", RelativeLayout.class);
    changeMobileGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mChangeMobileExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_change_mobile_explanation, "field 'mChangeMobileExplanationTv'", TextView.class);
    target.mChangeMobileExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_change_mobile_explanation, "field 'mChangeMobileExplanationGroup'", LinearLayout.class);
    target.mUninstallAppFindEncryptFileTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_uninstall_app_find_encrypt_file, "field 'mUninstallAppFindEncryptFileTv'", TextView.class);
    target.mUninstallAppFindEncryptFileIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_uninstall_app_find_encrypt_file, "field 'mUninstallAppFindEncryptFileIv'", ImageView.class);
    // A wrong class literal in any castView or findRequiredViewAsType call makes binding throw at
    // this point, not at the first click.
    view = Utils.findRequiredView(source, R.id.rl_faq_uninstall_app_find_encrypt_file, "field 'mUninstallAppFindEncryptFileGroup' and method 'onViewClicked'");
    target.mUninstallAppFindEncryptFileGroup = Utils.castView(view, R.id.rl_faq_uninstall_app_find_encrypt_file, "field 'mUninstallAppFindEncryptFileGroup'", RelativeLayout.class);
    uninstallAppFindEncryptFileGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mUninstallAppFindEncryptFileExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_uninstall_app_find_encrypt_file_explanation, "field 'mUninstallAppFindEncryptFileExplanationTv'", TextView.class);
    target.mUninstallAppFindEncryptFileExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_uninstall_app_find_encrypt_file_explanation, "field 'mUninstallAppFindEncryptFileExplanationGroup'", LinearLayout.class);
    target.mFilePreventLoseWayTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_file_prevent_lose_way, "field 'mFilePreventLoseWayTv'", TextView.class);
    target.mFilePreventLoseWayIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_file_prevent_lose_way, "field 'mFilePreventLoseWayIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_faq_file_prevent_lose_way, "field 'mFilePreventLoseWayGroup' and method 'onViewClicked'");
    target.mFilePreventLoseWayGroup = Utils.castView(view, R.id.rl_faq_file_prevent_lose_way, "field 'mFilePreventLoseWayGroup'", RelativeLayout.class);
    filePreventLoseWayGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFilePreventLoseWayExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_file_prevent_lose_way_explanation, "field 'mFilePreventLoseWayExplanationTv'", TextView.class);
    target.mFilePreventLoseWayExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_file_prevent_lose_way_explanation, "field 'mFilePreventLoseWayExplanationGroup'", LinearLayout.class);
    target.mEncryptDecryptTimeSlowTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_encrypt_decrypt_time_slow, "field 'mEncryptDecryptTimeSlowTv'", TextView.class);
    target.mEncryptDecryptTimeSlowIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_encrypt_decrypt_time_slow, "field 'mEncryptDecryptTimeSlowIv'", ImageView.class);
    // Same sequence as the previous entries. All five views of the entry must exist in the layout
    // because each lookup here is a required one.
    view = Utils.findRequiredView(source, R.id.rl_faq_encrypt_decrypt_time_slow, "field 'mEncryptDecryptTimeSlowGroup' and method 'onViewClicked'");
    target.mEncryptDecryptTimeSlowGroup = Utils.castView(view, R.id.rl_faq_encrypt_decrypt_time_slow, "field 'mEncryptDecryptTimeSlowGroup'", RelativeLayout.class);
    encryptDecryptTimeSlowGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEncryptDecryptTimeSlowExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_encrypt_decrypt_time_slow_explanation, "field 'mEncryptDecryptTimeSlowExplanationTv'", TextView.class);
    target.mEncryptDecryptTimeSlowExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_encrypt_decrypt_time_slow_explanation, "field 'mEncryptDecryptTimeSlowExplanationGroup'", LinearLayout.class);
    target.mAccountInfoCanNotUpdateTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_account_info_can_not_update, "field 'mAccountInfoCanNotUpdateTv'", TextView.class);
    target.mAccountInfoCanNotUpdateIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_account_info_can_not_update, "field 'mAccountInfoCanNotUpdateIv'", ImageView.class);
    // Same sequence as the previous entries, and this is the last entry that has a title TextView
    // and a group field on the activity.
    view = Utils.findRequiredView(source, R.id.rl_faq_account_info_can_not_update, "field 'mAccountInfoCanNotUpdateGroup' and method 'onViewClicked'");
    target.mAccountInfoCanNotUpdateGroup = Utils.castView(view, R.id.rl_faq_account_info_can_not_update, "field 'mAccountInfoCanNotUpdateGroup'", RelativeLayout.class);
    accountInfoCanNotUpdateGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAccountInfoCanNotUpdateExplanationTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_account_info_can_not_update_explanation, "field 'mAccountInfoCanNotUpdateExplanationTv'", TextView.class);
    target.mAccountInfoCanNotUpdateExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_account_info_can_not_update_explanation, "field 'mAccountInfoCanNotUpdateExplanationGroup'", LinearLayout.class);
    // The accessibility entry binds only an image and an explanation group on the activity. Its
    // explanation container is looked up under its own id,
    // ll_faq_open_accessibility_close_explanation.
    target.mAccessibilitySwitchCloseIv = Utils.findRequiredViewAsType(source, R.id.iv_faq_accessibility_switch_close, "field 'mAccessibilitySwitchCloseIv'", ImageView.class);
    target.mAccessibilitySwitchCloseExplanationGroup = Utils.findRequiredViewAsType(source, R.id.ll_faq_open_accessibility_close_explanation, "field 'mAccessibilitySwitchCloseExplanationGroup'", LinearLayout.class);
    // The description mentions only the method, because no activity field receives this view. It
    // is still required, so its absence fails binding.
    view = Utils.findRequiredView(source, R.id.rl_faq_accessibility_switch_close, "method 'onViewClicked'");
    accessibilitySwitchCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Teardown order is: mark the binding as cleared, null every activity field, then detach and
   * drop the stored row views.
   */
  @Override
  public void unbind() {
    // The target is copied to a local so the fields can still be cleared through it after
    // this.target has been set to null on the next line.
    FAQActivity target = this.target;
    // For example, the first unbind() sees a non-null target and proceeds, while a second call
    // finds null here and throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is set to null before the field clearing begins, so even a partial failure below leaves
    // the binding marked as cleared.
    this.target = null;

    // After this block the activity's bound fields read null, so any activity code that runs after
    // unbind() and touches them must check for null first.
    target.mDialOpenFailTv = null;
    target.mDialOpenFailIv = null;
    target.mDialOpenFailGroup = null;
    target.mDialOpenFailExplanationTv = null;
    target.mDialOpenFailExplanationGroup = null;
    target.mToolbar = null;
    target.mAppLockFailTv = null;
    target.mAppLockFailIv = null;
    target.mFaqAppLockFailGroup = null;
    target.mAppLockFailExplanationTv = null;
    target.mAppLockFailExplanationGroup = null;
    target.mIntruderShootNotCaptureTv = null;
    target.mIntruderShootNotCaptureIv = null;
    target.mIntruderShootNotCaptureGroup = null;
    target.mIntruderShootNotCaptureExplanationTv = null;
    target.mIntruderShootNotCaptureExplanationGroup = null;
    target.mAppUnableUninstallTv = null;
    target.mAppUnableUninstallIv = null;
    target.mAppUnableUninstallGroup = null;
    target.mAppUnableUninstallExplanationTv = null;
    target.mAppUnableUninstallExplanationGroup = null;
    target.mEncryptFileStoragePathTv = null;
    target.mEncryptFileStoragePathIv = null;
    target.mEncryptFileStoragePathGroup = null;
    target.mEncryptFileStoragePathExplanationTv = null;
    target.mEncryptFileStoragePathExplanationGroup = null;
    target.mChangeMobileTv = null;
    target.mChangeMobileIv = null;
    target.mChangeMobileGroup = null;
    target.mChangeMobileExplanationTv = null;
    target.mChangeMobileExplanationGroup = null;
    target.mUninstallAppFindEncryptFileTv = null;
    target.mUninstallAppFindEncryptFileIv = null;
    target.mUninstallAppFindEncryptFileGroup = null;
    target.mUninstallAppFindEncryptFileExplanationTv = null;
    target.mUninstallAppFindEncryptFileExplanationGroup = null;
    target.mFilePreventLoseWayTv = null;
    target.mFilePreventLoseWayIv = null;
    target.mFilePreventLoseWayGroup = null;
    target.mFilePreventLoseWayExplanationTv = null;
    target.mFilePreventLoseWayExplanationGroup = null;
    target.mEncryptDecryptTimeSlowTv = null;
    target.mEncryptDecryptTimeSlowIv = null;
    target.mEncryptDecryptTimeSlowGroup = null;
    target.mEncryptDecryptTimeSlowExplanationTv = null;
    target.mEncryptDecryptTimeSlowExplanationGroup = null;
    target.mAccountInfoCanNotUpdateTv = null;
    target.mAccountInfoCanNotUpdateIv = null;
    target.mAccountInfoCanNotUpdateGroup = null;
    target.mAccountInfoCanNotUpdateExplanationTv = null;
    target.mAccountInfoCanNotUpdateExplanationGroup = null;
    target.mAccessibilitySwitchCloseIv = null;
    target.mAccessibilitySwitchCloseExplanationGroup = null;

    // The listeners capture the activity, so each clickable view keeps the activity reachable
    // until its listener is replaced with null. Each stored view is then nulled so the binding
    // itself holds no views either.
    dialOpenFailGroupView.setOnClickListener(null);
    dialOpenFailGroupView = null;
    appLockFailGroupView.setOnClickListener(null);
    appLockFailGroupView = null;
    intruderShootNotCaptureGroupView.setOnClickListener(null);
    intruderShootNotCaptureGroupView = null;
    appUnableUninstallGroupView.setOnClickListener(null);
    appUnableUninstallGroupView = null;
    encryptFileStoragePathGroupView.setOnClickListener(null);
    encryptFileStoragePathGroupView = null;
    changeMobileGroupView.setOnClickListener(null);
    changeMobileGroupView = null;
    uninstallAppFindEncryptFileGroupView.setOnClickListener(null);
    uninstallAppFindEncryptFileGroupView = null;
    filePreventLoseWayGroupView.setOnClickListener(null);
    filePreventLoseWayGroupView = null;
    encryptDecryptTimeSlowGroupView.setOnClickListener(null);
    encryptDecryptTimeSlowGroupView = null;
    accountInfoCanNotUpdateGroupView.setOnClickListener(null);
    accountInfoCanNotUpdateGroupView = null;
    // This row's listener can be removed only here, since the activity has no field for the view.
    accessibilitySwitchCloseView.setOnClickListener(null);
    accessibilitySwitchCloseView = null;
  }
}
