package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import java.util.ArrayList;
import java.util.List;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.vpaid.enums.AudioState;
import unnamed.Disposable;
import unnamed.DrawerEntry;
import unnamed.DrawerItem;
import unnamed.EventBus;
import unnamed.GridSpacingItemDecoration;
import unnamed.HighlightHelper;
import unnamed.IntervalLimiter;
import unnamed.InvalidAccountEvent;
import unnamed.KeyboardUtils;
import unnamed.LoginEvent;
import unnamed.Logger;
import unnamed.NavigationDrawer;
import unnamed.NetworkUtils;
import unnamed.Observable;
import unnamed.Observer;
import unnamed.PreferenceStore;
import unnamed.Schedulers;
import unnamed.SnackbarUtil;

public class SafeBoxActivity extends BaseSafeBoxActivity {
    private boolean adInitialized;
    private MyUser currentUser;
    private boolean isHeaderShown;
    private boolean fileLoadPending;
    public boolean drawerLocked;
    private Class targetClass;
    private HighlightHelper highlightHelper;
    private GridSpacingItemDecoration itemDecoration;
    private int selectedPosition;
    public NavigationDrawer drawer;
    private Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww folderDialog;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.recycler_view_group)
    FrameLayout mRecyclerViewGroup;
    @BindView(R.id.search_view)
    MaterialSearchView mSearchView;
    private SparseArray<Fragment> fragments = new SparseArray<>();
    private int currentTab = 1;
    private boolean isBusy = false;

    private void onHighlightClick(View view) {
        Logger.d("highlight click");
        if (highlightHelper != null) {
            highlightHelper.dismiss();
        }
        toolbar.getChildAt(0).performLongClick();
    }


    private void updateDrawerHeader() {
        if (drawer != null) {
            Logger.i("update drawer header!");
            currentUser = BmobUser.getCurrentUser(MyUser.class);
            TextView name = (TextView) drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_name);
            TextView email = (TextView) drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_email);

            if (name != null) {
                name.setText(currentUser == null ? getString(R.string.not_login) : getAccountName());
            }

            if (email != null) {
                email.setText(currentUser == null ? getString(R.string.click_header_login) : getVipStatusText());
            }

            ImageView accountHeader = (ImageView) drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_current);
            if (currentUser == null) {
                accountHeader.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher_safe_box));
            } else {
                if (accountHeader != null) {
                    accountHeader.setImageBitmap(getHeaderBitmap());
                }
            }
        }

        // Skip one reload right after a successful auto login
        if (isBusy) {
            isBusy = false;
            return;
        }
        presenter.reload();
    }

    private void checkAccountExpiry() {
        if (isUserAbsent()) {
            return;
        }

        if (!(-1 == currentUser.getVipLevel() || 1 == currentUser.getVipLevel())) {
            return;
        }

        if (expiringDialog != null && expiringDialog.isShowing()) {
            expiringDialog.dismiss();
        }

        boolean expired = PreferenceStore.getBoolean("account_process_expired", false);
        if (expired) {
            handleExpiredAccount();
            return;
        }

        // Offline: treat the account as expired once more than three days passed since the first offline check
        // and the VIP end time is over
        if (!NetworkUtils.isNetworkAvailable()) {
            long lastCheck = PreferenceStore.getLong("last_check_account_expired_no_network", 0L);
            if (lastCheck == 0L) {
                PreferenceStore.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
            } else {
                long differ = System.currentTimeMillis() - lastCheck;
                if (differ > 0L) {
                    Logger.i("last check account expired differ: " + differ / 86400000L + " days");
                    if (differ > 259200000L && currentUser.getVipEndTime() - System.currentTimeMillis() <= 0L) {
                        PreferenceStore.putBoolean("account_process_expired", true);
                        handleExpiredAccount();
                    }
                } else {
                    PreferenceStore.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
                }
            }
            return;
        } else {
            PreferenceStore.putLong("last_check_account_expired_no_network", 0L);
        }

        if (!IntervalLimiter.isAllowed("last_check_account_expired_time", 1.0F)) {
            return;
        }

        Observable.create(go -> checkVipEndTime(go))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(String result) {
                        if ("-1".equals(result)) {
                            PreferenceStore.putBoolean("account_process_expired", true);
                            handleExpiredAccount();
                        } else {
                            if (!fileLoadPending && !isHeaderShown && -1 == currentUser.getVipLevel() && !result.contains(getString(R.string.day))) {
                                showProbationExpiringPopup();
                            } else if (1 == currentUser.getVipLevel() && result.contains(getString(R.string.day))) {
                                if (!IntervalLimiter.isAllowed("last_check_advanced_account_about_to_expired", 3.0F)) {
                                    return;
                                }
                                int remaining = Integer.valueOf(result.split(getString(R.string.day))[0].trim());
                                if (remaining <= 10) {
                                    showAccountExpiringDialog(remaining);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void showRenameDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_rename, null);
        TextInputEditText nameTextInputEditText = (TextInputEditText) view.findViewById(R.id.rename_et);
        nameTextInputEditText.setText(currentFolder.getFolderName());

        Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww dialog = createRenameDialog(view);

        bindRenameDialog(nameTextInputEditText, dialog, currentFolder);

        KeyboardUtils.showKeyboard(nameTextInputEditText);
    }

    private void onSafeBoxClick(BaseQuickAdapter adapter, View view, int position) {
        SafeBox item = null;
        try {
            item = (SafeBox) adapter.getItem(position);
        } catch (Exception e) {
            Logger.e(e.toString());
            return;
        }

        if (item == null) {
            return;
        }

        Logger.d("position: " + position + " ,item：" + item.toString());
        suppressNextClick = false;
        openDecryptFile(view, item);
    }

    private void onUpdateAccountConfirm(DialogInterface dialog, int which) {
        openActivity(UpdateAccountActivity.class);
    }

    private void showEmailRecoveryTipDelayed() {
        new Handler().postDelayed(() -> showEmailRecoveryTip(), 1000L);
    }

    private void setItemTypes(List<SafeBox> safeBoxList, int type) {
        for (SafeBox safeBox : safeBoxList) {
            safeBox.setItemType(type);
        }
    }

    private void loadFileInfos() {
        Observable.create(go -> queryFoldersList(go))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<FileInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        showProgress();
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        folderName = currentFolder.getFolderName();
                        SafeBoxActivity.this.fileInfos = fileInfos;
                        updateFileList(true, fileInfos, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        SnackbarUtil.showSnackbar(SafeBoxActivity.this, toolbar, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    private void onSafeBoxItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSafeBoxLongClick(adapter, position);
    }


    private void onFreeUpdateClick(View view) {
        removeHeaderAndHide();
        PreferenceStore.putBoolean("free_update_prompt", true);
    }

    private void handleShareIntent(Intent intent) {
        ArrayList<FileInfo> fileInfos = intent.getParcelableArrayListExtra("extra_file_infos");
        if (fileInfos != null) {
            Logger.v(" start process share files");
            ArrayList<String> folderpaths = intent.getStringArrayListExtra("extra_folder_paths");
            processShareFiles(fileInfos, null, folderpaths);
        }
    }

    @SuppressLint("RestrictedApi")
    private void switchTab(int position, Class newFragmentClass) {
        if (position != currentTab) {
            mRecyclerViewGroup.setVisibility(View.GONE);
            fabButton.setVisibility(View.GONE);
            fabSecondary.setVisibility(View.GONE);
        } else {
            mRecyclerViewGroup.setVisibility(View.VISIBLE);
            if (!drawerLocked) {
                fabButton.setVisibility(View.VISIBLE);
                fabSecondary.setVisibility(View.VISIBLE);
            }
        }
        if (position == 2 || position == 3 || searchEnabled) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(View.GONE);
        }

        Fragment newFragment = fragments.get(position);
        if (newFragment == null) {
            try {
                newFragment = (Fragment) newFragmentClass.newInstance();
                fragments.put(position, newFragment);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        getSupportFragmentManager().beginTransaction().Wwwwwwwwwwwwwwwwwww(R.id.fragment_containers, newFragment)
                .Wwwwwwwwwwwwwwwwwwwwwwwwwww();
    }

    private boolean onSafeBoxLongClick(BaseQuickAdapter adapter, int position) {

        removeHeaderAndHide();
        fileLoadPending = false;
        SafeBox folderInfo = (SafeBox) adapter.getItem(position);
        if (folderInfo == null) {
            return true;
        }

        if (fabButton != null && fabButton.getVisibility() != View.VISIBLE && !drawerLocked) {
            fabButton.show();
        }

        Logger.d("position: " + position + "  ,item：" + folderInfo.toString());
        this.selectedPosition = position;

        this.currentFolder = folderInfo;
        showFolderMenu(folderInfo, folderInfo.getFileCount() > 0);
        return true;
    }


    private void onAdsInitialized(AppLovinSdkConfiguration config) {
        Logger.d("onInitializationFinished");
        adInitialized = true;
        HyBid.setHtmlInterstitialSkipOffset(0);
        HyBid.setVideoInterstitialSkipOffset(0);
        HyBid.setVideoAudioStatus(AudioState.MUTED);

        if (isFinishing()) {
            return;
        }

        setupBannerAd();
    }

    private void onFreeUpdateAccountClick(View view) {
        removeHeaderAndHide();
        PreferenceStore.putBoolean("free_update_prompt", true);
        Intent intent = new Intent(this, UpdateAccountActivity.class);
        intent.putExtra("free_update_account", true);
        startActivity(intent);
    }

    private void autoLogin() {
        try {
            BmobUser.loginByAccount(PreferenceStore.getString("account_name", ""), PreferenceStore.getString("account_password", ""), new LogInListener<MyUser>() {
                @Override
                public void done(MyUser user, BmobException e) {
                    dismissProgressDialog();
                    if (user != null) {
                        Logger.v("login success:" + user.toString());
                        currentUser = BmobUser.getCurrentUser(MyUser.class);
                        isBusy = true;
                        EventBus.getDefault().post(new LoginEvent());
                    } else {
                        Logger.i("login failed: " + e.toString());
                        showReloginDialog();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new GridSpacingItemDecoration(this, 1, 70);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    private void handleInvalidAccount() {
        Logger.i("invalid order");
        if (currentUser.getValidAccountLevel() > 5) {
            EventBus.getDefault().post(new InvalidAccountEvent());
        } else {
            PreferenceStore.putBoolean("invalid_account", true);
            downgradeAccount(currentUser);
        }
    }

    private boolean onDrawerItemLongClick(View view, int position, DrawerEntry drawerItem) {
        this.navigateToPosition(position, drawerItem);
        return true;
    }

    private void onDrawerItemSelected(DrawerEntry drawerItem, int position) {
        try {
            if (isFinishing()) {
                return;
            }

            String title = null;
            if (drawerItem != null) {
                if (drawerItem instanceof DrawerItem) {
                    title = ((DrawerItem) drawerItem).getName().getText(this);
                    toolbar.setTitle(title);
                    Logger.d("selected drawer title: " + title);
                }
            }

            switchTab(position, targetClass);

            this.supportInvalidateOptionsMenu();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private void processStartupIntent() {
        try {
            Intent intent = getIntent();
            handleShareIntent(intent);
            if (!PreferenceStore.getBoolean("already_tip_email_recovery", false)) {
                showEmailRecoveryTipDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
