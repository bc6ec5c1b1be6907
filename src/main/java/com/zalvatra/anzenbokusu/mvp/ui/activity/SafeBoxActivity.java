package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import java.util.List;
import unnamed.ActivityGuard;
import unnamed.ActivityHelper;
import unnamed.AdFrequencyLimiter;
import unnamed.AppUtils;
import unnamed.Emitter;
import unnamed.EventDispatcher;
import unnamed.ExitAppEvent;
import unnamed.GuideHelper;
import unnamed.HintUtils;
import unnamed.ItemDecorator;
import unnamed.ItemHighlighter;
import unnamed.Logger;
import unnamed.PermissionListener;
import unnamed.PermissionRequester2;
import unnamed.PreferenceStore;
import unnamed.ValidAccountEvent;

public class SafeBoxActivity extends BaseSafeBoxActivity {

    private static Promotion promotion;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_view)
    MaterialSearchView mSearchView;

    SafeBoxAdapter adapter;

    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;

    @BindView(R.id.recycler_view_group)
    FrameLayout mRecyclerViewGroup;

    private View contentView;
    private Class targetClass;

    private boolean hideSortModeDrag;
    boolean isRatingShown;
    private WrapContentGridLayoutManager layoutManager;
    private boolean isPlainMode;
    private long appOpenCount;

    private ActivityHelper activityHelper;
    private boolean goShop;
    private boolean isDataReloadPending;
    private boolean accountExpiredHandled;

    private int columnCount;

    /**
     * drawer layout and header view
     */
    public GuideHelper drawer;
    private boolean isHeaderShown;
    private boolean isFirstLoad = true;
    private MyUser currentUser;
    public static boolean isPromotionShown;
    public static int MODE_FOLDER = 11;
    private boolean isFirstStart;
    private boolean fileLoadPending;
    private boolean isBusy;

    /**
     * permission dialog
     */
    private AlertDialog permissionDialog;
    private AlertDialog promotionDialog;
    private AlertDialog folderInfo;

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private com.google.firebase.remoteconfig.Wwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww remoteConfig;
    private AlertDialog permissionDialog2;
    private int currentTab2;
    private int currentTab = 1;
    public static int ITEM_UPDATE_ACCOUNT = 10;
    public static int ITEM_ABOUT = 8;
    public static int ITEM_SETTING = 7;

    private boolean hasIntent;
    private long lastBackPressTime = 0;

    private boolean isAccountChecked = false;
    public boolean drawerLocked;

    private ItemDecorator itemDecoration;
    private ItemHighlighter highlightHelper;

    MaxAdView adView;
    private Handler handler;
    private Runnable hideRunnable;
    private boolean isRootLevel;
    private int accentColor;

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {



            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // hide the menu while scrolling down, show it again briefly when scrolling up
                if (dy > 0 && fabMenu.getVisibility() == View.VISIBLE) {
                    // Every child of fabContainer except the last is faded out, so the last child
                    // stays visible while scrolling down.
                    for (int i = 0;i < fabContainer.getChildCount() - 1;i++) {
                        fabContainer.getChildAt(i).setAlpha(0f);
                    }
                    fabMenu.hideItems();
                    if (handler != null) {
                        // Cancels any pending alpha restore so faded items do not reappear while
                        // the list is still moving down.
                        handler.removeCallbacks(hideRunnable);
                    }
                } else if (dy < 0 && fabMenu.getVisibility() != View.VISIBLE) {
                    if (!drawerLocked) {
                        fabMenu.showItems();
                    }
                    // The Handler and Runnable are created once and reused, so removeCallbacks can
                    // cancel the same Runnable that postDelayed queued.
                    if (handler == null) handler = new Handler();
                    if (hideRunnable == null) {
                        hideRunnable = () -> restoreItemAlpha();
                    }
                    // Alpha comes back 500 ms later, and only if the list has stopped scrolling by
                    // then.
                    handler.postDelayed(hideRunnable, 500);
                }
            }

            private void restoreItemAlpha() {
                if (fabMenu.getVisibility() == View.VISIBLE) {
                    for (int i = 0;i < fabContainer.getChildCount() - 1;i++) {
                        // If scrolling has not reached SCROLL_STATE_IDLE, the items stay
                        // transparent until the next upward scroll posts another restore.
                        if (fabMenu.getVisibility() == View.VISIBLE &&
                        mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            fabContainer.getChildAt(i).setAlpha(1f);
                        }
                    }
                }
            }
        });

    }


    private void saveBoxes(String password, boolean newBox, Emitter go) throws Exception {
        // Files are copied first; duplicates are removed only when adding to an existing box. The
        // emitter then reports the pending file count exactly once and completes.
        presenter.copyIfNeed(password, pendingFiles, newBox);
        if (!newBox) {
            presenter.removeDuplicates(safeBoxList);
        }
        go.onNext(pendingFiles.size());
        go.onComplete();
    }

    /**
     * 退出APP提示框监听事件
     *
     * @param dialogInterface DialogInterface接口
     * @param i               int类型值
     */
    private void onExitClick(DialogInterface dialogInterface, int i) {
        HintUtils.showToast(R.string.necessary_permissions_msg3);
        finish();
    }

    private void showAccountExpiringDialog(int days) {
        // The parent supplies layout params without attaching the view; contentView is set before
        // showHeaderView runs.
        contentView = getLayoutInflater().inflate(
                R.layout.hv_advanced_account_about_to_expired,
                (ViewGroup) mRecyclerView.getParent(),
                false);
        TextView msg = contentView.findViewById(R.id.msg_tv);
        msg.setText(getString(R.string.advanced_account_about_to_expired_msg, days));
        TextView yes = contentView.findViewById(R.id.sure_tv);
        TextView no = contentView.findViewById(R.id.not_now_tv);
        yes.setTextColor(accentColor);
        no.setTextColor(accentColor);
        yes.setOnClickListener(this::onExpirySureClick);
        no.setOnClickListener(this::onExpiryNotNowClick);
        showHeaderView();
    }

    private void checkAccountValidity() {
        // Each early return ends the check: no user, not VIP, a VIP level of -1, or an order id
        // that is already present.
        if (currentUser == null) return;
        if (!isVip()) return;
        if (-1 == currentUser.getVipLevel()) return;
        if (!TextUtils.isEmpty(currentUser.getOrderId())) return;
        // The "update_account" flag is only set after a successful login below, so the first call
        // logs in and later calls take this branch.
        if (PreferenceStore.getBoolean("update_account", false)) {
            if (currentUser.getValidAccountLevel() >= 5) {
                EventDispatcher.getDefault().post(new ValidAccountEvent());
                return;
            }
            // Users with a valid account level above 1 get a probability of 0.10; level 1 or lower
            // gets 1.
            float probability = currentUser.getValidAccountLevel() > 1 ? 0.10f : 1f;
            if (!AdFrequencyLimiter.check("last_check_invalid_account", probability)) {
                return;
            }
            handleInvalidAccount();
        } else {
            if (!ActivityGuard.isNetworkAvailable()) return;
            BmobUser.loginByAccount(PreferenceStore.getString("account_name", ""),
                    PreferenceStore.getString("account_password", ""), new LogInListener<MyUser>() {
                        @Override
                        public void done(MyUser user, BmobException e) {
                            // The login callback can arrive after the activity has finished, so it
                            // returns early in that case.
                            if (isFinishing()) return;
                            if (user!=null) {
                                // user login success
                                currentUser = BmobUser.getCurrentUser(MyUser.class);
                                PreferenceStore.putBoolean("update_account", true);
                            } else {
                                Logger.info("login validate failed: " + e.toString());
                            }
                        }
                    });
        }
    }



    private boolean onUnlockLongPress(View view) {
        // At the root level a long press exits the app instead of unlocking.
        if (isRootLevel) {
            EventDispatcher.getDefault().post(new ExitAppEvent());
            finish();
        } else if (PreferenceStore.getBoolean("prohibit_long_press_tile_unlock", false)) {
            checkFakeFingerprintUnlock();
        } else {
            exitOrUnlock();
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }



    private void requestStoragePermission(DialogInterface dialogInterface, int i) {
        PermissionRequester2.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new PermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Startup intent handling and file loading run only when every requested
                        // permission was granted.
                        if (all) {
                            processStartupIntent();
                            presenter.loadFiles();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Any open permission dialog is dismissed before a new one is shown, so
                        // the dialogs do not stack.
                        if (permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        showPermissionDialog(true);
                    }
                });
    }

    private void tipEmailRecovery() {
        // Shown at most once, and only when no user is logged in; the flag is saved after the
        // activity is opened.
        if (currentUser!=null || PreferenceStore.getBoolean("already_tip_email_recovery", false)) {
            return;
        }
        openActivity(SetRecoverEmailActivity.class);
        PreferenceStore.putBoolean("already_tip_email_recovery", true);
    }



    private void checkVipStatus() {
        // A user counts as VIP with a VIP level of at least 1 and a valid account level of at
        // least 3, or with getF() above zero.
        boolean isVip = (currentUser!=null && ((currentUser.getVipLevel() >= 1
                && currentUser.getValidAccountLevel() >= 3)
                || currentUser.getF() > 0));
        if (isVip) removeHeaderAndHide();

        // The intruder popup never opens over a locked drawer, a visible header or a busy state.
        if (drawerLocked || isHeaderShown || isBusy) return;
        if (!PreferenceStore.getBoolean("new_intruder", false)) return;
        showNewIntruderPopup();
    }



    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // A stored view mode wins; otherwise restricted users get 1 column and others get 2.
        int modeIndex = PreferenceStore.getInt("view_mode_safe_box",
                AppUtils.isRestrictedUser() ? 1 : 2);
        layoutManager = new WrapContentGridLayoutManager(this, modeIndex);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        
        // 设置滚动监听，控制按钮显示/隐藏
        setupScrollListener();
        
        setupItemListeners();
        
    }

    private void refresh() {
        if (!isFinishing()) {
            // Errors while refreshing are printed, not thrown, and nothing is refreshed once the
            // activity is finishing.
            try {
                refreshSafeBoxes(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private void onAddClick(View view) {
        hideHeaderView();
    }


    private void bindPasswordDialog(TextInputEditText editText, AlertDialog dialog, SafeBox box) {
        // The listener is set on the button itself, after the dialog is shown, because getButton
        // returns null before show(); a click then leaves the dialog open until renameFolder
        // decides to close it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            renameFolder(editText, box, dialog, v);
        });
    }


    private void checkSharePrompt() {
        if (isHeaderShown || isBusy) return;
        if (PreferenceStore.getBoolean("share_files_prompt", false)) return;
        // The share prompt needs at least one earlier app open and is shown only until
        // "share_files_prompt" is set.
        if (appOpenCount < 1) return;
        setupShareFilesView();
    }

    private View createRateDialogView() {
        // Each star's handler receives all five views so that one tap can update every star.
        View view = getLayoutInflater().inflate(R.layout.dialog_rate, null);

        ImageView star1 = view.findViewById(R.id.star_iv1);
        ImageView star2 = view.findViewById(R.id.star_iv2);
        ImageView star3 = view.findViewById(R.id.star_iv3);
        ImageView star4 = view.findViewById(R.id.star_iv4);
        ImageView star5 = view.findViewById(R.id.star_iv5);

        star1.setOnClickListener(v -> showRating1Stars(star1, star2, star3, star4, star5, v));
        star2.setOnClickListener(v -> showRating2Stars(star1, star2, star3, star4, star5, v));
        star3.setOnClickListener(v -> showRating3Stars(star1, star2, star3, star4, star5, v));
        star4.setOnClickListener(v -> onFourStarRated(star1, star2, star3, star4, star5, v));
        star5.setOnClickListener(v -> onFiveStarRated(star1, star2, star3, star4, star5, v));
        return view;
    }

    private void updateDrawerHeaderColor(Integer colorPrimary) throws Exception {
        Logger.debug("Aesthetic.get() colorPrimary");
        if (drawer != null) {
            Logger.info("update drawer header background color!");
            ImageView backgroundView =  drawer.getHeaderView()
                    .findViewById(R.id.material_drawer_account_header_background);
            if (backgroundView != null) {
                backgroundView.setImageDrawable(new ColorDrawable(colorPrimary));
            }
        } else {
            // Without a drawer, the bottom sheet is shown once, and then the day/night mode is
            // applied again.
            if (!isBottomSheetShown) {
                showBottomSheet();
            }
            super.applyDayNightMode();
        }
    }

    private void onUpdateAccountClick(View view) {
        hideHeaderView();
        openActivity(UpdateAccountActivity.class);
    }

    private AlertDialog showRenameDialog(View view) {
        // The positive button gets a null listener here so that a click does not dismiss the
        // dialog automatically; bindPasswordDialog sets the real handler.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(view)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

}
