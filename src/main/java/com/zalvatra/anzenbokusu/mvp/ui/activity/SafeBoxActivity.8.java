package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import com.afollestad.aesthetic.Aesthetic;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ClickDialogConfig;
import unnamed.GuideBuilder;
import unnamed.GuideCallback;
import unnamed.GuideHelper;
import unnamed.GuidePage;
import unnamed.Highlight;
import unnamed.HighlightBuilder;
import unnamed.HintUtils;
import unnamed.Logger;
import unnamed.PermissionItem;
import unnamed.PermissionListener;
import unnamed.PermissionRequestBuilder;
import unnamed.PermissionRequester2;
import unnamed.PreferenceKeys;
import unnamed.PreferenceStore;

public class SafeBoxActivity extends BaseSafeBoxActivity {
    private int accentColor;
    private View contentView;

    private AlertDialog permissionDialog2;
    /**
     * This is static, so one promotion is shared by every instance of this activity.
     */
    private static Promotion promotion;
    private MyUser currentUser;

    public boolean drawerLocked;
    public GuideHelper drawer;
    SafeBoxAdapter adapter;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Any VIP level of 1 or more counts as VIP.
     */
    public static boolean isVip(){
        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        return currentUser != null && currentUser.getVipLevel() >= 1;
    }

    /**
     * This expects at least one item, because an empty adapter gives position -1.
     */
    private void scrollToBottom() {
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    private void requestAllFilesAccess(boolean hint, DialogInterface dialog, int which) {
        PermissionRequester2.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .listener(new PermissionListener() {
                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        // Startup work and file loading run only when every requested permission
                        // was granted.
                        if (allGranted) {
                            processStartupIntent();
                            presenter.loadFiles();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean neverAsk) {
                        // When the system will no longer prompt, the only route left is the app
                        // settings screen. A failure to open it is logged, not rethrown.
                        if (neverAsk) {
                            HintUtils.show(getString(R.string.grant_permission_on_settings));
                            try {
                                PermissionRequester2.openSettings(SafeBoxActivity.this, deniedPermissions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // The same hint flag is passed back, so a plain denial shows the
                            // permission dialog again.
                            showPermissionDialog(hint);
                        }
                    }
                });
    }

    /**
     * The user is cached after the first non-null lookup. A null result is not cached, so each
     * call retries until someone is logged in.
     */
    private boolean isUserAbsent() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        return currentUser == null;
    }

    private void observeThemeChanges() {
        // Both theme streams are handed to addDisposable, so they are kept with this activity's
        // other disposables rather than held here.
        addDisposable(Aesthetic.get().Wwwwwwwwwwwwwwwwwwwww().subscribe(this::applyAccentColor));
        addDisposable(Aesthetic.get().Wwwwwwwwwwwwww().subscribe(this::updateDrawerHeaderColor));
    }


    private void checkLaunchPromotion() {
        boolean restrictedUser = AppUtils.isRestrictedUser();
        int launchTimes = PreferenceStore.getInt("app_used_times", 0);
        Logger.info("launchTimes: " + launchTimes);
        // Only launches past the fourth prompt at all, and restricted users never do. The fifth
        // launch and launches 10 to 12 are skipped when the promotion flag is "1"; from the 30th
        // launch on the flag is not checked.
        if (!restrictedUser && launchTimes > 4) {
            if (launchTimes == 5) {
                if (promotion != null && "1".equals(promotion.getFlag())) return;
                // Shown 500 ms later rather than during this call.
                new Handler().postDelayed(this::showPremiumDialog2, 500);
            } else if (launchTimes >= 10 && launchTimes < 13) {
                if (promotion != null && "1".equals(promotion.getFlag())) return;
                // PROMOTION_SHOWN is only read here, never set, so with the flag still false the
                // popup can appear on each of launches 10, 11 and 12.
                if (!PreferenceStore.getBoolean(PreferenceKeys.PROMOTION_SHOWN, false)) {
                    showPremiumPopup();
                }
            } else if (launchTimes >= 30) {
                if (!PreferenceStore.getBoolean(PreferenceKeys.PROMOTION_SHOWN, false)) {
                    // The flag is set before showing, so from launch 30 on the popup appears at
                    // most once.
                    PreferenceStore.putBoolean(PreferenceKeys.PROMOTION_SHOWN, true);
                    showPremiumPopup();
                }
            }
        }
    }

    private void showReadNowPopup() {
        // Inflated against the list's parent for layout params but not attached, and contentView
        // is replaced by whichever popup ran last.
        contentView = getLayoutInflater().inflate(R.layout.hv_anti_lost, (ViewGroup) mRecyclerView.getParent(), false);
        TextView readNowTv = contentView.findViewById(R.id.read_now_tv);
        readNowTv.setTextColor(accentColor);
        readNowTv.setOnClickListener(this::onAntiLostClick);
        showHeaderView();
    }

    private void showThemePopup() {
        contentView = getLayoutInflater().inflate(R.layout.hv_colorful_theme, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tryTv = contentView.findViewById(R.id.try_tv);
        TextView neverShowTv = contentView.findViewById(R.id.never_show_tv);
        tryTv.setTextColor(accentColor);
        neverShowTv.setTextColor(accentColor);
        tryTv.setOnClickListener(this::onThemeClick);
        neverShowTv.setOnClickListener(this::dismissThemePrompt);
        showHeaderView();
    }

    private void showPremiumPopup() {
        new Handler().postDelayed(this::showPremiumDialog, 500);
    }

    private void dismissIfHidden() {
        // Dismisses only a badge that exists, is not on screen, and only while the drawer is not
        // locked.
        if (intruderBadge != null && !intruderBadge.isShown() && !drawerLocked) {
            intruderBadge.dismiss();
        }
    }

    private void scheduleDrawerItemSelection(int which, GuidePage item) {
        // The drawer is closed first, and the selection is handled 500 ms after the close was
        // requested.
        drawer.close();
        new Handler().postDelayed(() -> onDrawerItemSelected(item, which), 500);
    }

    private void showGiftDialog() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        // Only levels 2 and 3 skip the gift dialog, so a level 1 VIP still sees it.
        if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel()))
            return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.gift)
                .setMessage(R.string.gift_tip)
                .setPositiveButton(R.string.update_now, this::onUpdateAccountConfirm)
                .Wwwwwwwwwwwwwwwwwwwwwwwwww(R.string.not_now, null)
                .create().show();
    }

    private void showGuideOverlay(boolean showOnce) {
        ClickDialogConfig config2 = new ClickDialogConfig.Builder()
                .setClickListener(this::onHighlightClick).build();

        // Auto dismiss is off, so the overlay stays until the circled first child of
        // anchorContainer is clicked.
        HighlightBuilder highlight = HighlightBuilder.create()
                .setAnchor(anchorContainer.getChildAt(0), Highlight.HighlightShape.CIRCLE, config2)
                .setAutoDismiss(false)
                .setLayout(R.layout.guide_open)
                .setCallback(this::setRatingDialog);
        GuideBuilder.with(this)
                .setTag("get_in")
                .setShowOnce(showOnce)
                .setHighlight(highlight).show();
    }

    private void showIconDisguisePopup() {
        contentView = getLayoutInflater().inflate(R.layout.hv_icon_disguise, (ViewGroup) mRecyclerView.getParent(), false);
        TextView enableNowTv = contentView.findViewById(R.id.enable_now_tv);
        TextView neverShowTv = contentView.findViewById(R.id.never_show_tv);
        enableNowTv.setTextColor(accentColor);
        neverShowTv.setTextColor(accentColor);
        enableNowTv.setOnClickListener(this::onFakeIconSettingClick);
        neverShowTv.setOnClickListener(this::onDisguiseAdviceClick);
        showHeaderView();
    }

    private void showInformationDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Information)
                .setMessage(R.string.info_msg)
                .setPositiveButton(R.string.roger, null)
                .show();
    }

    private void showAccountInvalidDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.waring)
                .setMessage(R.string.account_invalid)
                .setPositiveButton(R.string.sure, null)
                .setCancelable(false)
                .create().show();
    }

    private void showChangeDataCompletedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.change_data_completed_msg)
                .setPositiveButton(R.string.roger, null)
                .setCancelable(false)
                .show();
    }

    private void showReloginDialog() {
        // A dialog is not shown on an activity that is already finishing.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.please_relogin)
                .setPositiveButton(R.string.sure, this::onDisguiseConfirm)
                .Wwwwwwwwwwwwwwwwwwwwwwww(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    private void showNewIntruderPopup() {
        contentView = getLayoutInflater().inflate(R.layout.hv_new_intruder, (ViewGroup) mRecyclerView.getParent(), false);
        TextView viewNewTv = contentView.findViewById(R.id.view_now_tv);
        TextView notNowTv = contentView.findViewById(R.id.not_now_tv);
        viewNewTv.setTextColor(accentColor);
        notNowTv.setTextColor(accentColor);
        viewNewTv.setOnClickListener(this::onIntruderPhotoClick);
        notNowTv.setOnClickListener(this::dismissIntruderBadge);
        showHeaderView();
    }

    private void checkStoragePermissions() {
        // From Android 11 on, all-files access is checked through isExternalStorageManager; older
        // versions request WRITE_EXTERNAL_STORAGE instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                processStartupIntent();
            } else {
                // A stored start time of 0 means none was ever saved, so this is treated as a
                // first install on Android 11 or later. The flag is never cleared in this class.
                long firstUseTime = PreferenceStore.getLong("app_start_time", 0L);
                if (0L == firstUseTime)
                    PreferenceStore.putBoolean("first_installed_r", true);

                // First installs get the explanatory dialog; otherwise the permission dialog opens
                // directly without the hint.
                if (PreferenceStore.getBoolean("first_installed_r", false)) {
                    showNecessaryPermissionsDialog();
                } else {
                    showPermissionDialog(false);
                }
            }
        } else {
            List<PermissionItem> permissions = new ArrayList<>();
            permissions.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.storage_space), R.mipmap.ic_permission_storage));
            PermissionRequestBuilder.with(this)
                    .setTitle(getString(R.string.start_app)).setAppName(getString(R.string.app_name))
                    .setMessage(getString(R.string.need_blew_permissions)).setPermissions(permissions)
                    .setCallback(new GuideCallback() {
                        @Override
                        public void onShow(String first, int total) {
                            Logger.logShow();
                        }

                        @Override
                        public void onHide(String first, int total) {
                            Logger.logHide();
                        }

                        @Override
                        public void onClose() {
                            Logger.logHide();
                            // Closing the permission request ends this activity, so the safe box
                            // is never reached without the permission.
                            finish();
                        }

                        @Override
                        public void onFinish() {
                            Logger.logFinish();
                            processStartupIntent();
                        }
                    });
        }
    }

    private void showProbationExpiringPopup() {
        contentView = getLayoutInflater().inflate(R.layout.hv_probation_account_about_to_expired, (ViewGroup) mRecyclerView.getParent(), false);
        TextView probationExpireMsg = contentView.findViewById(R.id.msg_tv);
        probationExpireMsg.setText(getString(R.string.probation_account_about_to_expired_msg));
        TextView updateTv = contentView.findViewById(R.id.update_tv);
        TextView notNowTv = contentView.findViewById(R.id.not_now_tv);
        updateTv.setTextColor(accentColor);
        notNowTv.setTextColor(accentColor);
        updateTv.setOnClickListener(this::onUpdateAccountClick);
        notNowTv.setOnClickListener(this::onAddClick);
        showHeaderView();
    }

    private void showNecessaryPermissionsDialog() {
        // The first call builds and shows the dialog. Any later call dismisses it if it is still
        // visible and falls back to the permission dialog with the hint.
        if (permissionDialog2 == null) {
            permissionDialog2 = new AlertDialog.Builder(this)
                    .setTitle(R.string.necessary_permissions)
                    .setMessage(R.string.necessary_permissions_msg)
                    .setPositiveButton(R.string.grant, this::requestStoragePermission)
                    .Wwwwwwwwwwwwwwwwwwwwwwwwww(R.string.cancel, this::onExitClick)
                    .setCancelable(false)
                    .create();
            permissionDialog2.show();
        } else {
            if (permissionDialog2.isShowing()) permissionDialog2.dismiss();
            showPermissionDialog(true);
        }
    }

}
