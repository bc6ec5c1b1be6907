package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import java.util.List;
import unnamed.AppUtils;
import unnamed.GuideHelper;
import unnamed.SafeDataManager;
import unnamed.GsonUtils;
import unnamed.Logger;
import unnamed.MenuDrawerItem;
import unnamed.PreferenceStore;
import unnamed.RemoteConfigSettings;
import unnamed.SnackbarUtil;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    SafeBoxAdapter adapter;
    public GuideHelper drawer;
    private boolean isHeaderShown;
    private View contentView;
    private AlertDialog permissionDialog;
    private AlertDialog permissionDialog2;
    private int ratingStars;
    private int accentColor;
    private FirebaseRemoteConfig remoteConfig;
    private static Promotion promotion;


    private void showPermissionDialog(boolean isAndroid11) {
        // Built once and reused, so isAndroid11 only picks the message on the first call. Later
        // calls show the same dialog again, never a second copy.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.necessary_permissions)
                    .setMessage(isAndroid11 ? R.string.necessary_permissions_msg4 : R.string.necessary_permissions_msg2)
                    .setPositiveButton(R.string.grant, (dialog, which) -> requestAllFilesAccess(isAndroid11, dialog, which))
                    .setNegativeButton(R.string.more_detail, (d, i3) -> onOpenFaqClick(d, i3))
                    .setNeutralButton(R.string.cancel, (dialog, which) -> openUpdateAccount(dialog, which))
                    .setCancelable(false)
                    .create();
            permissionDialog.show();
        } else if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    private void showRateDialog(boolean accountUpdated) {
        // Reset on every showing so a rating from an earlier dialog can't enable the button.
        ratingStars = 0;
        View view = createRateDialogView();
        permissionDialog2 = new AlertDialog.Builder(this)
                .setTitle(R.string.rate_pivacysafe)
                .setMessage(R.string.rate_us_msg)
                .setView(view)
                .setPositiveButton(R.string.to_rate, (dialog, p2) -> onRateClick(dialog, p2))
                .setNegativeButton(R.string.cancel, (dialog, which) -> incrementReputationDialogCount(accountUpdated, dialog, which))
                .setOnDismissListener(d -> onAccountDialogDismiss(d))
                .setCancelable(false)
                .show();
        // the rate button stays disabled until a rating is chosen
        permissionDialog2.getButton(-1).setClickable(false);
        // getButton only returns the button after show(), so this must stay after the builder's
        // show(). Button -1 is the positive button.
        permissionDialog2.getButton(-1).setAlpha(0.5f);
        isHeaderShown = true;
    }


    private void setupShareFilesView() {
        // Inflated against the list's parent for layout params but not attached; showHeaderView
        // adds it.
        contentView = getLayoutInflater().inflate(R.layout.hv_share_files, (ViewGroup) mRecyclerView.getParent(), false);
        TextView txtTry = contentView.findViewById(R.id.try_tv);
        TextView txtNever = contentView.findViewById(R.id.never_show_tv);

        txtTry.setTextColor(accentColor);
        txtNever.setTextColor(accentColor);

        txtTry.setOnClickListener(this::onShareFilesConfirmClick);
        txtNever.setOnClickListener(this::onSharePromptClick);
        showHeaderView();
    }

    private void showShareTipDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.share_tip_msg)
                .setView(R.layout.dialog_share_files)
                .setPositiveButton(R.string.roger, null)
                .setCancelable(false)
                .show();
    }

    private void showStorageWarning() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.waring)
                .setMessage(R.string.storage_not_available_msg)
                .setPositiveButton(R.string.sure, (dialog, which) -> onPendingOperationConfirmed(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    private void startActivityWithTransition(View fromView, Intent intent) {
        ImageView ivCover = fromView.findViewById(R.id.folder_iv);
        // The target activity needs a view with the same transition name for the shared-element
        // animation.
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, ivCover, getString(R.string.transition_photos)).toBundle());
    }

    private void updateDrawerHeader2() {
        TextView txtVersion = (TextView) drawer.getHeaderView()
                .findViewById(R.id.material_drawer_account_header_email);
        if (txtVersion != null) {
            txtVersion.setText(getVipStatusText());
        }

        TextView txtAccountName = (TextView) drawer.getHeaderView()
                .findViewById(R.id.material_drawer_account_header_name);
        if (txtAccountName != null) {
            txtAccountName.setText(getAccountName());
        }
    }

    private void updateDrawerIconColor(final Integer newCol) {
        if (drawer != null) {
            Logger.d("update drawer icon color!");
            // SRC_ATOP keeps each icon's shape and alpha and replaces its color with newCol.
            Drawable d = getResources().getDrawable(R.mipmap.ic_drawer_safe_box_selected);
            d.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);
            Drawable browserIcon = getResources().getDrawable(R.mipmap.ic_drawer_browser_selected);
            browserIcon.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);
            Drawable b = getResources().getDrawable(R.mipmap.ic_drawer_recycle_bin_selected);
            b.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);
            Drawable nt = getResources().getDrawable(R.mipmap.ic_drawer_note_selected);
            nt.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);

            // Items 1 and 4 are used without a check; items 2 and 3 may be absent and are then
            // skipped.
            MenuDrawerItem item = (MenuDrawerItem) drawer.getDrawerItem(1L);
            item.setIconColor(newCol).setIcon(d);

            MenuDrawerItem browserItem = (MenuDrawerItem) drawer.getDrawerItem(2L);
            if (browserItem != null) {
                browserItem.setIconColor(newCol).setIcon(browserIcon);
            }

            MenuDrawerItem noteItem = (MenuDrawerItem) drawer.getDrawerItem(3L);
            if (noteItem != null) {
                noteItem.setIconColor(newCol).setIcon(nt);
            }

            // recycle bin
            MenuDrawerItem recycleBinItem = (MenuDrawerItem) drawer.getDrawerItem(4L);
            recycleBinItem.setIconColor(newCol).setIcon(b);

            drawer.updateItem(item);
            if (browserItem != null) {
                drawer.updateItem(browserItem);
            }
            drawer.updateItem(recycleBinItem);
        }
    }

    @Override
    protected void showFilesByPath(List<FileInfo> selFiles, String folder, boolean isValid,
                                   List<String> invalidFilePaths) {
        try {
            // Counts the new selection plus the files already stored in the target box. Example:
            // 2,900 stored plus 150 selected gives 3,050, so the whole batch is refused with a
            // snackbar and nothing is encrypted. If counting throws, the error is only logged and
            // the method goes on as if under the limit.
            long totalFiles = selFiles.size()
                    + SafeDataManager.getInstance().countFilesInFolder(SafeDataManager.getInstance().findSafeBoxByFolder(folder));
            if (totalFiles > 3000) {
                SnackbarUtil.showSnackbar(getString(R.string.no_more_than_3000_files_folder));
                Logger.d("totalSize: " + totalFiles);
                return;
            }
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
        // The 3000-file check above runs before this branch, so it can also stop the move to the
        // recycle bin.
        if (isValid) {
            moveToRecyclerBin(folder, false);
        } else {
            encryptFilesToBox(selFiles, folder, invalidFilePaths);
        }
    }

    @Override
    protected void showSafeBoxFiles(List<FileInfo> selFiles, SafeBox safeBox, boolean isValid,
                                    List<String> invalidFilePaths) {
        if (isValid) {
            moveToRecyclerBin(safeBox.getFolderName(), false);
        } else {
            // A null selection means an empty box: it is added to the list, and the scroll to the
            // end runs 500 ms later.
            if (selFiles == null) {
                adapter.addData(safeBox);
                final SafeBoxActivity self = this;
                new Handler().postDelayed(() -> self.scrollToBottom(), 500);
            } else {
                // Only the incoming selection is counted here, not what the box already holds.
                long totalSize = selFiles.size();
                if (totalSize > 3000) {
                    SnackbarUtil.showSnackbar(getString(R.string.no_more_than_3000_files_folder));
                    Logger.d("totalSize: " + totalSize);
                } else {
                    encryptFilesToBox(selFiles, safeBox.getFolderName(), invalidFilePaths);
                }
            }
        }
    }

    @Override
    protected void showBoxFiles(List<FileInfo> selFiles, String path, int type, List<String> invalidFilePaths) {
        // An unknown path returns without loading, leaving selectedFolder and selectedFilePath as
        // they were.
        selectedBox = SafeDataManager.getInstance().findSafeBoxByFolder(path);
        if (selectedBox == null) {
            return;
        }
        selectedFolder = selectedBox.getFolderName();
        selectedFilePath = null;
        presenter.loadFiles(selFiles, selectedFolder, null, false, type, false, invalidFilePaths);
    }

    @Override
    protected void showFolderFiles(List<FileInfo> selFiles, String folder, List<String> invalidFilePaths) {
        // A null or empty folder shows all files instead of one box.
        if (TextUtils.isEmpty(folder)) {
            showAllFiles(false, selFiles, invalidFilePaths);
        } else {
            // A box is created only when the account has none for this folder. An existing box
            // keeps its own item type.
            if (!SafeDataManager.getInstance().hasSafeBoxForAccount(folder)) {
                //create a new safe box
                int index = SafeDataManager.getInstance().getNextSortIndex();
                SafeBox safeBox = new SafeBox(folder, index, AppUtils.buildDeviceIdentifier(), SafeDataManager.getDefaultAccount());
                // Stored view mode 2 maps to item type 0, and any other mode to 1. With no stored
                // mode, restricted users default to 1, so their new boxes get item type 1.
                int defaultViewMode = PreferenceStore.getInt("view_mode_safe_box",
                        AppUtils.isRestrictedUser() ? 1 : 2);
                safeBox.setItemType(defaultViewMode != 2 ? 1 : 0);
                SafeDataManager.getInstance().saveSafeBox(safeBox);
            }
            selectedFolder = folder;
            // Read back from storage so selectedBox is the stored record, whether the box was just
            // created or already existed.
            selectedBox = SafeDataManager.getInstance().findSafeBoxByFolder(selectedFolder);
            super.showFolderFiles(selFiles, folder, invalidFilePaths);
        }
    }

    /**
     * Sets up remote config and reads the promotion from it.
     */
    public void initRemoteConfig() {
        // Any failure is only logged; promotion keeps its previous value.
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // At most one fetch per 3600 seconds, i.e. one hour.
            RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            fetchRemoteConfig();
            // promotion is static, so it outlives this activity. An empty string keeps any earlier
            // value.
            String promotionStr = remoteConfig.getString("promotion");
            if (!TextUtils.isEmpty(promotionStr)) {
                GsonUtils gsonParser = new GsonUtils();
                promotion = gsonParser.fromJson(promotionStr, Promotion.class);
            }
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
    }
}
