package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import java.util.List;

import unnamed.PreferenceKeys;
import unnamed.HeaderBuilder;
import unnamed.DrawerHeader;
import unnamed.TipsHelper;
import unnamed.Stream;
import unnamed.AppUtils;
import unnamed.BoxFragment;
import unnamed.BitmapUtils;
import unnamed.SchedulerProvider;
import unnamed.DbManager;
import unnamed.Emitter;
import unnamed.StreamObserver;
import unnamed.PathUtils;
import unnamed.NoticeUtils;
import unnamed.PrefUtils;
import unnamed.HeaderProfile;
import unnamed.ProfileItem;
import unnamed.LogUtils;
import unnamed.SubscriptionHandle;
import unnamed.VipTimeUtils;
import unnamed.ToastUtils;

/**
 * Tab fragments are kept in a SparseArray keyed by tab index, and currentTab starts at 1.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    private static final String KEY_GIVE_REPUTATION_DIALOG_APPEAR_TIMES =
            "give_reputation_dialog_appear_times";
    private static final String KEY_SHARE_FILES_PROMPT = "share_files_prompt";
    private static final String KEY_ANTI_LOST_FILES_PROMPT = "anti_lost_prompt";
    private static Promotion promotion;
    private MyUser currentUser;
    private boolean isHeaderShown;
    private View contentView;
    public boolean mockSpace;
    private boolean faqOpened;
    private AlertDialog permissionDialog;
    private AlertDialog permissionDialog2;
    boolean isRatingShown;
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
    private boolean isPlainMode;
    private TipsHelper tipsHelper;
    private AlertDialog premiumDialog;
    private int ratingStarsCount;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private int currentTab = 1;

    private void onPendingOperationConfirmed(DialogInterface dialog, int which) {
        tipEmailRecovery();
    }

    /**
     * Returns the fragment stored under key 3 as a NoteFragment, or null when that key is empty.
     * If another fragment type sits there, the failed cast is logged and null is returned as well.
     */
    private NoteFragment getNoteFragment() {
        NoteFragment noteFragment;

        try {
            noteFragment = (NoteFragment) fragments.get(3);
        } catch (Exception e) {
            noteFragment = null;
            LogUtils.e(e.toString());
        }
        return noteFragment;
    }

    private void showPremiumDialog2() {
        if (isFinishing()) {
            return;
        }
        if (premiumDialog != null && premiumDialog.isShowing()) {
            return;
        }
        // This flag stays true until onPremiumDialogDismiss clears it, and while it is set
        // checkPromotionSafely does nothing.
        isRatingShown = true;
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.join_premium))
                .setMessage(getString(R.string.premium_benefits_detail))
                .setPositiveButton(getString(R.string.update_account),
                        (dialog, which) -> openUpdateAccount2(dialog, which))
                .setNegativeButton(getString(R.string.not_now), null)
                .setOnDismissListener(dialog -> onPremiumDialogDismiss(dialog))
                .create().show();
    }

    private void onAntiLostClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean(KEY_ANTI_LOST_FILES_PROMPT, true);
        openActivity(FilePreventLoseActivity.class);
    }

    private void onSharePromptClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean(KEY_SHARE_FILES_PROMPT, true);
    }

    /**
     * Maps the stored "default_fragment" value: 0 gives BoxFragment, 1 BrowserFragment and 2
     * NoteFragment. A missing key or any other value falls back to BoxFragment.
     */
    private Class getDefaultFragmentClass() {
        int defaultFragment = PrefUtils.getInt("default_fragment",
                0);
        Class defaultFragmentClass;
        switch (defaultFragment) {
            case 0:
                defaultFragmentClass = BoxFragment.class;
                break;
            case 1:
                defaultFragmentClass = BrowserFragment.class;
                break;
            case 2:
                defaultFragmentClass = NoteFragment.class;
                break;
            default:
                defaultFragmentClass = BoxFragment.class;
                break;
        }
        return defaultFragmentClass;
    }

    private void onPremiumDialogDismiss(DialogInterface dialog) {
        isRatingShown = false;
    }

    private void onPromptLaterClick(View view) {
        removeHeaderAndHide();
    }

    private void onShareFilesConfirmClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean(KEY_SHARE_FILES_PROMPT, true);
        hideSharePrompt();
    }

    private Bitmap getHeaderBitmap() {
        Bitmap bitmap = BitmapUtils.convert(
                BitmapFactory.decodeFile(PathUtils.getHeaderImagePath()));
        // Falls back to the launcher icon whenever the converted header image is null.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher_safe_box);
        }
        return bitmap;
    }

    private void openUpdateAccount2(DialogInterface dialog, int which) {
        openActivity(UpdateAccountActivity.class);
    }

    private void onUpdateAccountClick2(View view) {
        removeHeaderAndHide();
        openActivity(UpdateAccountActivity.class);
    }

    private void onAccountDialogDismiss(DialogInterface dialog) {
        isHeaderShown = false;
    }

    /**
     * Level 1, 2, 3 and -1 each have their own label, while -2, 0 and any unknown level read as a
     * free account. With no user, a login hint is shown instead.
     */
    private String getVipStatusText() {
        String vipStatusText;
        if (currentUser != null) {
            switch (currentUser.getVipLevel()) {
                case 1:
                    vipStatusText = getString(R.string.advanced_account);
                    break;
                case 2:
                    vipStatusText = getString(R.string.lifelong);
                    break;
                case 3:
                    vipStatusText = getString(R.string.lifelong_super);
                    break;
                case -1:
                    vipStatusText = getString(R.string.probation_account);
                    break;
                case -2:
                case 0:
                default:
                    vipStatusText = getString(R.string.free_account);
            }
        } else {
            vipStatusText = getString(R.string.click_header_login);
        }
        return vipStatusText;
    }

    // Creates the recycler bin box when no safe box exists yet and emits whether none existed.
    private void ensureRecyclerBin(Emitter emitter) throws Exception {
        final List<SafeBox> all = DbManager.getInstance().getAllSafeBoxes();
        // A null or empty box list counts as a first open.
        final boolean isFirstOpen = all == null || all.size() <= 0;
        // The recycler bin is only added on a first open, and only when none is already recorded
        // for "recycler_bin".
        if (isFirstOpen && !DbManager.getInstance()
                .hasSafeBoxForAccount("recycler_bin")) {
            final SafeBox box = new SafeBox();
            box.setAccount(AppUtils.getDeviceId());
            box.setMockSpace(mockSpace);
            box.setFolderName("recycler_bin");
            // A sort index of -1 places this box below any box with a non-negative index.
            box.setSortIndex(-1);
            DbManager.getInstance().ensureSafeBoxes(box);
        }
        // Emits exactly once, whether or not a box was created, and then completes.
        emitter.onNext(isFirstOpen);
        emitter.onComplete();
    }

    private void renameFolder(TextInputEditText editText,
                              final SafeBox safeBox,
                              AlertDialog dialog,
                              @SuppressWarnings("unused") View view) {
        final String newFolderName = editText.getText().toString();
        // An empty name is rejected with an inline error, and the dialog stays open.
        if (newFolderName.isEmpty()) {
            showInputError(editText, getString(R.string.input_folder_name));
            return;
        }
        final boolean exist = DbManager.getInstance()
                .hasSafeBoxFolder(newFolderName);
        // A name already used by another folder is also rejected, so no two boxes share a folder
        // name.
        if (exist) {
            showInputError(editText, getString(R.string.folder_already_exist));
            return;
        }
        // The old name must be read before setFolderName overwrites it, because the background
        // update needs both names.
        final String folderName = safeBox.getFolderName();
        safeBox.setFolderName(newFolderName);
        // The database update runs on its own thread, so the list item is updated and the dialog
        // dismissed without waiting for it.
        new Thread(() -> renameFolderInDb(folderName, newFolderName, safeBox))
                .start();
        updateFolderItem(safeBox, newFolderName);
        dialog.dismiss();
    }

    private static void incrementReputationDialogCount(boolean isPremiumDialog,
                                                       DialogInterface dialog2, int which2) {
        // The count only rises when isPremiumDialog is true. A missing key counts as 0, so the
        // first call stores 1, and a stored 2 becomes 3.
        if (isPremiumDialog) {
            final int times = PrefUtils
                    .getInt(KEY_GIVE_REPUTATION_DIALOG_APPEAR_TIMES,
                            0) + 1;
            PrefUtils.putInt(KEY_GIVE_REPUTATION_DIALOG_APPEAR_TIMES,
                    times);
        }
    }

    private void fetchRemoteConfig() {
        remoteConfig.Wwwwwwwwwwwwwwwwwwwwwwwwww()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    private void checkVipEndTime(Emitter emitter) throws Exception {
        // currentUser must be non-null here because its VIP end time is read directly.
        emitter.onNext(VipTimeUtils.checkEndTime(currentUser.getVipEndTime()));
        emitter.onComplete();
    }

    private static void renameFolderInDb(String oldFolderName,
                                         String newFolderName,
                                         SafeBox safeBox) {
        DbManager.getInstance().setMockSpace(oldFolderName, newFolderName);
        DbManager.getInstance().saveSafeBox(safeBox);
    }

    private void onRateClick(DialogInterface dialog, int which) {
        // Any rating other than five stars shows a wait dialog and records the feedback after 500
        // ms. Exactly five stars opens the Play market and thanks the user.
        if (ratingStarsCount != 5) {
            showProgressDialog(getString(R.string.please_wait));
            new Handler().postDelayed(this::onReputationGiven, 500L);
        } else {
            AppUtils.openGooglePlayMarket(SafeBoxActivity.this, ratingStars,
                    false, false);
            ToastUtils.show(getString(R.string.thanks_five_star));
        }
    }

    private void encryptFilesToBox(List<FileInfo> fileInfos, String targetFolder,
                                   List<String> filePaths) {
        // The process type defaults to 2, which takes the direct path. Any other type looks up the
        // target box by folder name and quietly returns when no box matches.
        final int encryptFileProcessType = PrefUtils.getInt(
                "encrypt_file_process_type",
                2);
        if (2 == encryptFileProcessType) {
            encryptFilesToBoxDirect(fileInfos, targetFolder, filePaths);
        } else {
            currentSafeBox = DbManager.getInstance().findSafeBoxByFolder(targetFolder);
            if (currentSafeBox == null) {
                return;
            }
            folderNameValue = currentSafeBox.getFolderName();
            pendingCallbackValue = null;
            fileOperationHelper.encryptFiles(
                    fileInfos, folderNameValue, null, false,
                    encryptFileProcessType, false, filePaths);
        }
    }

    private void onRateDialogDismiss(DialogInterface dialog) {
        isPlainMode = false;
    }

    private void rateApp() {
        removeFileItemsAndRefresh();
    }

    private void onReputationGiven() {
        hideProgressDialog();
        PrefUtils.putBoolean("gave_reputation", true);
        ToastUtils.show(getString(R.string.thank_feedback));
    }

    private void deleteSelectedFiles() {
        // Deletion runs on a background scheduler. The subscription is registered in onSubscribe
        // before the progress dialog appears.
        Stream.create(emitter -> deleteEncryptFiles(emitter))
                .subscribeOn(SchedulerProvider.background())
                .subscribe(new StreamObserver<Integer>() {

                    @Override
                    public void onSubscribe(SubscriptionHandle d) {
                        registerEventListener(d);
                        showProgressDialog(getString(R.string.processing));
                    }

                    @Override
                    public void onNext(Integer count) {
                        refreshFileList();
                        // A count of 1 uses the singular message, and any other count, including
                        // 0, uses the plural one with the number filled in.
                        NoticeUtils.show(
                                count == 1
                                        ? getString(R.string.delete_one_file_success)
                                        : (getString(
                                        R.string.delete_multi_file_success,
                                        count)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        // Both the error and completion paths hide the progress dialog, so it
                        // never stays up after the stream ends.
                        hideProgressDialog();
                        ToastUtils.show(
                                getString(R.string.error_msg, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideProgressDialog();
                    }
                });
    }

    private static void onNeverAskAgainClick(DialogInterface dialog, int which) {
        PrefUtils.putBoolean(PreferenceKeys.KEY_DONT_ASK_AGAIN,
                true);
    }

    private boolean onFolderOptionSelected(SafeBox safeBox,
                                           MaterialDialog dialog,
                                           View view,
                                           int which,
                                           CharSequence text) {
        LogUtils.d("which: " + which + " ,text: " + text);
        // Option indexes 0 to 4 map to info, recycle, rename, delete and set cover. Other indexes
        // are ignored, and the selection is always reported as handled.
        switch (which) {
            case 0:
                showFolderInfo();
                break;
            case 1:
                moveFoldersToRecyclerBin();
                break;
            case 2:
                showRenameDialog();
                break;
            case 3:
                deleteFolder();
                break;
            case 4:
                openSetCoverActivity(safeBox);
                break;
            default:
                break;
        }
        return true;
    }

    private void onOpenFaqClick(DialogInterface dialog, int which) {
        ToastUtils.showRes(R.string.necessary_permissions_msg3);
        // The activity closes right after the toast.
        finish();
    }

    private DrawerHeader buildUserMenu() {
        // The user is looked up lazily. If it is still null afterwards, the header shows the
        // not-logged-in item with the launcher icon.
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        final Bitmap bitmap = getHeaderBitmap();
        final Drawable headerIcon = getResources()
                .getDrawable(R.mipmap.ic_launcher_safe_box);
        return new HeaderBuilder()
                .setContext(this)
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .setHeaderBackground(
                        new ColorDrawable(PrefUtils
                                .getInt(
                                        "primary_color",
                                        getResources()
                                                .getColor(R.color.colorPrimary))))
                .setItems(new HeaderProfile[]{currentUser == null
                        ? new ProfileItem()
                        .setTitle(R.string.not_login)
                        .setSubtitle(R.string.click_header_login)
                        .setIcon(headerIcon)
                        : new ProfileItem()
                        .setTitle(getAccountName())
                        .setSubtitle(getVipStatusText())
                        .setIcon(bitmap)})
                .setOnItemClick((view, drawerItem, current) ->
                        onAccountClick(view, drawerItem, current))
                .build();
    }

    private void openUpdateAccountWithPromotion(DialogInterface dialog, int which) {
        final Intent intent = new Intent(SafeBoxActivity.this,
                UpdateAccountActivity.class);
        // These extras put UpdateAccountActivity in sale mode with the current promotion.
        intent.putExtra("extra_sale", true);
        intent.putExtra("extra_promotion", promotion);
        startActivity(intent);
    }

    private void checkPromotionSafely() {
        // No promotion is checked while the premium dialog flag, plain mode, or either permission
        // dialog is active.
        if (isRatingShown) {
            return;
        }
        try {
            if (isPlainMode
                    || (permissionDialog2 != null
                    && permissionDialog2.isShowing())
                    || (permissionDialog != null
                    && permissionDialog.isShowing())) {
                return;
            }
            checkPromotion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onOpenFaqClickAndMark(DialogInterface dialog, int which) {
        // The flag is set before the FAQ page opens, and pickLocalizedText chooses which of two
        // pages is shown.
        faqOpened = true;
        AppUtils.openWebPage(SafeBoxActivity.this,
                AppUtils.pickLocalizedText("https://docs.example/faq_r_zh.md",
                        "https://docs.example/faq_r.md"));
    }
}
