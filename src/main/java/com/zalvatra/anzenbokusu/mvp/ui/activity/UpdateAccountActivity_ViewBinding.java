/*
 * Connects an UpdateAccountActivity to the views of its inflated layout through Butter Knife. The
 * constructor looks up each view by id under source, casts it and stores it in the activity's
 * fields. It routes clicks on the update button and on the free-update text to the activity's
 * onViewClicked. The instance keeps the activity and the two clickable views, so that unbind,
 * which may run only once and only after construction, can null every field and detach both
 * listeners.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.R;

public class UpdateAccountActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a second call.
   */
  private UpdateAccountActivity target;

  /**
   * Kept here so unbind can remove this view's listener independently of the activity's own field,
   * which unbind clears first.
   */
  private View viewUpdateAccountBtn;

  private View viewFreeUpdateTv;

  /**
   * Every lookup is required: a missing id, or a view of another class than the field expects,
   * makes the Utils call throw with the quoted field name in its message, so a broken layout fails
   * at bind time rather than later with a null field.
   */
  public UpdateAccountActivity_ViewBinding(final UpdateAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    // Fetched as a plain View first because it serves both as a field and as a click source; the
    // separate cast then reports a type mismatch against the field alone.
    view = Utils.findRequiredView(source, R.id.update_account_btn, "field 'mUpdateAccountBtn' and method 'onViewClicked'");
    target.mUpdateAccountBtn = Utils.castView(view, R.id.update_account_btn, "field 'mUpdateAccountBtn'", Button.class);
    viewUpdateAccountBtn = view;
    // The anonymous listener captures target, so this view holds the activity until unbind removes
    // it; the debouncing base class drops clicks that arrive in quick succession before doClick
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Both clickable views call this same method and pass the clicked view, so onViewClicked
        // has to tell them apart by that argument.
        target.onViewClicked(v);
      }
    });
    target.mButtonPb = Utils.findRequiredViewAsType(source, R.id.button_pb, "field 'mButtonPb'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.free_update_tv, "field 'mFreeUpdateTv' and method 'onViewClicked'");
    target.mFreeUpdateTv = Utils.castView(view, R.id.free_update_tv, "field 'mFreeUpdateTv'", TextView.class);
    viewFreeUpdateTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mNoAdvertisementIv = Utils.findRequiredViewAsType(source, R.id.no_advertisement_iv, "field 'mNoAdvertisementIv'", ImageView.class);
    target.mThemeChangeIv = Utils.findRequiredViewAsType(source, R.id.theme_change_iv, "field 'mThemeChangeIv'", ImageView.class);
    target.mIntruderShootIv = Utils.findRequiredViewAsType(source, R.id.intruder_shoot_iv, "field 'mIntruderShootIv'", ImageView.class);
    target.mRockCloseIv = Utils.findRequiredViewAsType(source, R.id.rock_close_iv, "field 'mRockCloseIv'", ImageView.class);
    target.mMockSpacePasswordIv = Utils.findRequiredViewAsType(source, R.id.mock_space_password_iv, "field 'mMockSpacePasswordIv'", ImageView.class);
    target.mRandomKeyboardIv = Utils.findRequiredViewAsType(source, R.id.random_keyboard_iv, "field 'mRandomKeyboardIv'", ImageView.class);
    target.mEncryptFolderIv = Utils.findRequiredViewAsType(source, R.id.encrypt_folder_iv, "field 'mEncryptFolderIv'", ImageView.class);
    target.mTimePasswordIv = Utils.findRequiredViewAsType(source, R.id.time_password_iv, "field 'mTimePasswordIv'", ImageView.class);
    target.mCustomWallpaperIv = Utils.findRequiredViewAsType(source, R.id.custom_wallpaper_iv, "field 'mCustomWallpaperIv'", ImageView.class);
    target.mHideAppUnlimitedIv = Utils.findRequiredViewAsType(source, R.id.hide_app_unlimited_iv, "field 'mHideAppUnlimitedIv'", ImageView.class);
    target.mFakeIconPremiumIv = Utils.findRequiredViewAsType(source, R.id.fake_icon_premium_iv, "field 'mFakeIconPremiumIv'", ImageView.class);
    target.mFingerprintIv = Utils.findRequiredViewAsType(source, R.id.fingerprint_iv, "field 'mFingerprintIv'", ImageView.class);
    target.mScreenShootsIv = Utils.findRequiredViewAsType(source, R.id.screen_shoot_forbid_iv, "field 'mScreenShootsIv'", ImageView.class);
    target.mCreateFolderLimitIv = Utils.findRequiredViewAsType(source, R.id.create_folder_limit_iv, "field 'mCreateFolderLimitIv'", ImageView.class);
    target.mCreateFolderLimitGroup = Utils.findRequiredViewAsType(source, R.id.create_folder_limit_group, "field 'mCreateFolderLimitGroup'", RelativeLayout.class);
    target.mHideAppUnlimitedGroup = Utils.findRequiredViewAsType(source, R.id.hide_app_unlimited_group, "field 'mHideAppUnlimitedGroup'", RelativeLayout.class);
    target.mFakeIconPremiumGroup = Utils.findRequiredViewAsType(source, R.id.fake_icon_premium_group, "field 'mFakeIconPremiumGroup'", RelativeLayout.class);
    target.mCustomWallpaperDetailTv = Utils.findRequiredViewAsType(source, R.id.custom_wallpaper_detail_tv, "field 'mCustomWallpaperDetailTv'", TextView.class);
    target.mEncryptFolderGroup = Utils.findRequiredViewAsType(source, R.id.encrypt_folder_group, "field 'mEncryptFolderGroup'", RelativeLayout.class);
    target.mRandomKeyboardGroup = Utils.findRequiredViewAsType(source, R.id.random_keyboard_group, "field 'mRandomKeyboardGroup'", RelativeLayout.class);
    target.mCustomWallpaperGroup = Utils.findRequiredViewAsType(source, R.id.custom_wallpaper_group, "field 'mCustomWallpaperGroup'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before anything else; a repeated unbind then
    // sees null and throws instead of clearing fields a second time.
    UpdateAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbar = null;
    target.mUpdateAccountBtn = null;
    target.mButtonPb = null;
    target.mFreeUpdateTv = null;
    target.mNoAdvertisementIv = null;
    target.mThemeChangeIv = null;
    target.mIntruderShootIv = null;
    target.mRockCloseIv = null;
    target.mMockSpacePasswordIv = null;
    target.mRandomKeyboardIv = null;
    target.mEncryptFolderIv = null;
    target.mTimePasswordIv = null;
    target.mCustomWallpaperIv = null;
    target.mHideAppUnlimitedIv = null;
    target.mFakeIconPremiumIv = null;
    target.mFingerprintIv = null;
    target.mScreenShootsIv = null;
    target.mCreateFolderLimitIv = null;
    target.mCreateFolderLimitGroup = null;
    target.mHideAppUnlimitedGroup = null;
    target.mFakeIconPremiumGroup = null;
    target.mCustomWallpaperDetailTv = null;
    target.mEncryptFolderGroup = null;
    target.mRandomKeyboardGroup = null;
    target.mCustomWallpaperGroup = null;

    // Detaching the listeners breaks the reference from these views back to the activity; these
    // fields are non-null here because the constructor would have thrown had either view been
    // missing.
    viewUpdateAccountBtn.setOnClickListener(null);
    viewUpdateAccountBtn = null;
    viewFreeUpdateTv.setOnClickListener(null);
    viewFreeUpdateTv = null;
  }
}
