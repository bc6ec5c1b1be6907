package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

import java.io.File;
import java.util.List;

import unnamed.AccountChangedEvent;
import unnamed.Constants;
import unnamed.DbManager;
import unnamed.DrawerItem;
import unnamed.EventDispatcher;
import unnamed.JsonConverter;
import unnamed.LogUtils;
import unnamed.MessageUtils;
import unnamed.PagerFragmentAdapter;
import unnamed.PrefUtils;
import unnamed.RxDisposable;
import unnamed.RxEmitter;
import unnamed.RxObservable;
import unnamed.RxObserver;
import unnamed.RxSchedulers;
import unnamed.TempFileUtils;
import unnamed.ToastUtils;

/**
 * 保险柜界面，该界面显示了所有添加的文件夹
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private boolean accountExpiredHandled;
    private boolean isBusy = false;
    private MyUser currentUser;

    private AlertDialog folderInfo;

    SafeBoxAdapter adapter;
    boolean isRatingShown;
    private boolean promotionDisabled;

    public boolean isPlainMode;
    private int ratingStars;

    private FirebaseRemoteConfig remoteConfig;
    private PagerFragmentAdapter pagerAdapter;
    private long lastBackPressTime = 0L;
    private static Promotion promotion;

    private void moveFoldersToRecyclerBin() {
        // At least one folder must remain. With a null adapter the check is skipped and the query
        // runs.
        if (adapter != null && adapter.getData().size() <= 1) {
            MessageUtils.showWarning(this, rootView, getString(R.string.one_folder_hold_at_least));
        } else {
            RxObservable.create(this::queryFolderEntries)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new RxObserver<List<FileInfo>>() {
                        private void onRecyclerBinConfirmed(DialogInterface di, int i) {
                            // The recycler bin is used unless the preference is explicitly turned
                            // off.
                            if (PrefUtils.getBoolean("recycler_bin", true)) {
                                // The limit counts the selected files plus what is already in the
                                // recycler bin, e.g. 600 files with 2500 already binned gives
                                // 3100, which exceeds 3000. Instead of moving them, the user is
                                // offered permanent deletion.
                                if (files.size() + DbManager.getInstance().getRecyclerBinCount() > 3000) {
                                    new AlertDialog.Builder(SafeBoxActivity.this).setTitle(R.string.waring).setMessage(R.string.recycler_bin_no_more_than_3000)
                                            .setPositiveButton(R.string.sure, this::onDeleteFoldersConfirmed)
                                            .setNegativeButton(R.string.cancel, null).create().show();

                                } else {
                                    moveToRecyclerBin("recycler_bin", true);
                                }
                            } else {
                                deleteFilesPermanently();
                            }
                            refreshFolderList();
                        }

                        private void onDeleteFoldersConfirmed(DialogInterface di, int i) {
                            deleteFilesPermanently();
                        }

                        @Override
                        public void onNext(List<FileInfo> list) {
                            // Kept in the field so the confirmation callbacks and
                            // deleteEncryptFiles work on this same list.
                            files = list;
                            // A folder with no files is removed without asking for confirmation.
                            if (list.size() == 0) {
                                removeFileItem();
                                refreshFolderList();
                            } else {
                                new AlertDialog.Builder(SafeBoxActivity.this).setTitle(R.string.delete_file).setMessage(R.string.sure_delete_selected_folder)
                                        .setPositiveButton(R.string.sure, this::onRecyclerBinConfirmed)
                                        .setNegativeButton(R.string.cancel, null).create().show();
                            }
                        }

                        @Override
                        public void onComplete() {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            MessageUtils.showError(SafeBoxActivity.this, rootView, e.toString());
                        }

                        @Override
                        public void onSubscribe(RxDisposable d) {
                            addDisposable(d);
                            showLoadingIndicator();
                        }
                    });
        }
    }

    /**
     * Emits the folder's FileInfo list once, then completes. ioToMain runs the query off the main
     * thread.
     */
    private void queryFolders(RxEmitter go) throws Exception {
        go.onNext(DbManager.getInstance().queryFileInfos(safeBox));
        go.onComplete();
    }

    /**
     * 展示高级版充值弹窗
     */
    private void showPremiumDialog() {
        if (isFinishing()) {
            return;
        }
        // Not shown on top of an open folder info dialog.
        if (folderInfo != null && folderInfo.isShowing()) {
            return;
        }
        // Stays true until the dialog is dismissed, which keeps the remote config callback from
        // starting a promotion over it.
        isRatingShown = true;
        new AlertDialog.Builder(this).setTitle(getString(R.string.join_premium)).setMessage(getString(R.string.join_premium_msg_discount_lifetime))
                .setPositiveButton(R.string.update_account, this::openUpdateAccount)
                .setNegativeButton(R.string.not_now, null)
                .setNeutralButton(getString(R.string.no_tip), SafeBoxActivity::setPromptDismissed)
                .setOnDismissListener(this::dismissPremiumDialog).create().show();
    }

    private void downgradeAccount(MyUser obj) {
        showWaitingDialog();
        MyUser user = new MyUser(null);
        user.setVipLevel(0);
        // Only the changed fields are set on a fresh MyUser and sent for obj's object id. The
        // valid account level moves up by one, e.g. 2 becomes 3.
        user.setValidAccountLevel(obj.getValidAccountLevel() + 1);
        user.setVipEndTime(0L);
        user.update(obj.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    LogUtils.i("Process account expired success");
                    // Cleared only after the server accepted the downgrade.
                    PrefUtils.putBoolean("invalid_account", false);
                    refreshAccountInfo();
                    EventDispatcher.getDefault().post(new AccountChangedEvent());
                } else {
                    LogUtils.e("Process account expired failed:" + e.toString());
                    if (206 == e.getErrorCode()) {
                        showLoginRequiredDialog(getString(R.string.need_login));
                    }
                }
                // Runs whether or not the update succeeded, so the local user object is set to VIP
                // level 0 and the new valid level even after a server error.
                currentUser = BmobUser.getCurrentUser(MyUser.class);
                obj.setVipLevel(0);
                obj.setValidAccountLevel(user.getValidAccountLevel());
            }
        });
    }

    private void openSetCoverActivity(SafeBox safeBox) {
        Intent intent = new Intent(this, SetCoverActivity.class);
        intent.putExtra("extra_safe_box", safeBox);
        startActivity(intent);
    }

    private void queryFoldersList(RxEmitter go) throws Exception {
        go.onNext(DbManager.getInstance().queryFileInfos(safeBox));
        go.onComplete();
    }

    private void dismissPremiumDialog(DialogInterface dialog) {
        isRatingShown = false;
    }

    private void exitApp() {
        if (PrefUtils.getBoolean("exit_ask", true)
                && System.currentTimeMillis() - lastBackPressTime > 2000) {
            MessageUtils.showToast(getString(R.string.press_again_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Plain mode always sets unlock. Otherwise it is set only when left_lock is on, which
            // is the default.
            if (isPlainMode) {
                PrefUtils.putBoolean("unlock", true);
            } else if (PrefUtils.getBoolean("left_lock", true)) {
                PrefUtils.putBoolean("unlock", true);
            }
            // Temp files are deleted on exit only for mechanism 1. The default is 0.
            if (1 == PrefUtils.getInt("temp_file_delete_mechanism", 0)) {
                TempFileUtils.deleteTempFiles();
            }
            PrefUtils.putBoolean("exit_app", true);
            // The activity is finished before goHome is called.
            finish();
            goHome();
        }
    }

    private void queryFolderEntries(RxEmitter go) throws Exception {
        go.onNext(DbManager.getInstance().queryFileInfos(safeBox));
        go.onComplete();
    }

    private static void setPromptDismissed(DialogInterface dialog, int which) {
        PrefUtils.putBoolean(Constants.KEY_PREMIUM_NO_TIP, true);
    }

    private void openDecryptFile(View view, SafeBox safeBox) {
        Intent intent = new Intent(this, DecryptFileActivity.class);
        intent.putExtra("extra_safe_box", safeBox);
        startActivityWithTransition(view, intent);
    }

    /**
     * 远程配置获取成功回调事件
     *
     * @param task 配置获取结果
     */
    private void onRemoteConfigFetched(Task task) {
        // Any failure here, including the Boolean cast of the result, is only logged.
        try {
            if (task.isSuccessful()) {
                boolean updated = (Boolean) task.getResult();
                LogUtils.i("Config params updated: " + updated);
                // Remote values are re-read only when the task reports an update.
                if (updated) {
                    LogUtils.i("Fetch, mDomain:" + remoteConfig.getString("domain"));
                    String promotionJson = remoteConfig.getString("promotion");
                    LogUtils.i("Fetch, mPromotion:" + promotionJson);
                    if (!TextUtils.isEmpty(promotionJson)) {
                        // The promotion is static, so it is shared by every instance of this
                        // activity.
                        promotion = new JsonConverter().fromJson(promotionJson, Promotion.class);
                        // No promotion check while promotions are disabled or the premium dialog
                        // is open.
                        if (!promotionDisabled && !isRatingShown) {
                            // 尝试展示高级版促销活动弹窗
                            // 需要在主线程执行
                            runOnUiThread(this::checkPromotion);
                        }
                    }
                }
            } else {
                LogUtils.w("Fetch failed");
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
        }
    }

    private void openUpdateAccount(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this, UpdateAccountActivity.class);
        intent.putExtra("extra_discount", true);//表明是否是限时折扣
        startActivity(intent);
    }

    private String getAccountName() {
        String account;
        if (currentUser != null) {
            if (currentUser.getUsername().equals(currentUser.getEmail())) {
                account = currentUser.getEmail().split("@")[0];
            } else {
                account = currentUser.getUsername();
            }
        } else {
            account = getString(R.string.not_login);
        }
        return account;
    }

    /**
     * 删除已经加密的文件
     */
    private void deleteEncryptFiles(RxEmitter go) throws Exception {
        // Counts only entries whose database record was deleted. An exception ends the loop early,
        // but the partial count is still emitted. A record is deleted even when its encrypted file
        // no longer exists.
        int index = 0;
        try {
            for (FileInfo fileInfo : files) {
                File encryptFile = new File(fileInfo.getEncryptPath());
                if (encryptFile.exists()) {
                    boolean success = encryptFile.delete();
                    LogUtils.d("delete encrypt file" + encryptFile.getName() + " is success: " + success);
                }
                DbManager.getInstance().deleteFileInfo(fileInfo.getId());
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        go.onNext(index);
        go.onComplete();
    }

    private void dismissThemePrompt(View view) {
        removeHeaderAndHide();
        // 记住用户选择
        PrefUtils.putBoolean("colorful_theme_prompt", true);
    }


    private void moveToRecyclerBin(String mode, boolean removeFolder) {
        RxObservable.create(go -> saveBoxes(mode, removeFolder, go))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new RxObserver<Integer>() {
                    @Override
                    public void onNext(Integer t) {
                        if (removeFolder) {
                            removeFileItem();
                            // The count picks the singular message when exactly one file was
                            // moved. Nothing is shown when removeFolder is false.
                            MessageUtils.showToast(getString(t == 1 ? R.string.move_one_file_to_recycler_bin_success : R.string.move_file_to_recycler_bin_success, t));
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        dismissProgressDialog();
                        ToastUtils.show(getString(R.string.error_msg, e.toString()));
                    }

                    @Override
                    public void onSubscribe(RxDisposable d) {
                        addDisposable(d);
                        showProgressDialog(getString(R.string.processing));
                    }
                });
    }

    private RecyclerBinFragment getRecyclerBinFragment() {
        RecyclerBinFragment fragment;
        try {
            if (isPlainMode) {
                // The recycler bin page sits at key 1 in plain mode and at key 4 otherwise. A
                // missing key gives null, and a fragment of another type is caught and also gives
                // null.
                fragment = (RecyclerBinFragment) fragments.get(1);
            } else {
                fragment = (RecyclerBinFragment) fragments.get(4);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            fragment = null;
        }
        return fragment;
    }

    private boolean onAccountClick(View view, DrawerItem item, boolean isChecked) {
        LogUtils.trace();
        // Reloads the cached Bmob user on every click, so a login or logout since the last click
        // is seen.
        if ((currentUser = BmobUser.getCurrentUser(MyUser.class)) != null) {
            openActivity(AccountInfoActivity.class);
        } else {
            openActivity(WelcomeActivityN.class);
        }
        return true;
    }

    private void onThemeClick(View view) {
        removeHeaderAndHide();
        // 记住用户选择
        PrefUtils.putBoolean("colorful_theme_prompt", true);
        // 跳转到主题管理界面
        openActivity(ThemeManagerActivity.class);
    }

}
