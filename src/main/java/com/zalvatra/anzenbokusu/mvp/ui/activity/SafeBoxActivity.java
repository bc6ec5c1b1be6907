package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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
import cn.bmob.v3.listener.UpdateListener;
import com.afollestad.aesthetic.Aesthetic;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.widgets.ItemDividerDecoration;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.vpaid.enums.AudioState;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccentColorEvent;
import unnamed.ActivityWrapper;
import unnamed.AccountChangedEvent;
import unnamed.AccountExpiredEvent;
import unnamed.AdConfig;
import unnamed.AdFrequencyLimiter;
import unnamed.AdHideEvent;
import unnamed.AppEventBus;
import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.ClickDialogConfig;
import unnamed.DataManager;
import unnamed.DatabaseUpgradeEvent;
import unnamed.Action;
import unnamed.DividerItem;
import unnamed.DrawerHeader;
import unnamed.DrawerItem;
import org.greenrobot.eventbus.EventBus;
import unnamed.EventDispatcher;
import unnamed.ExitAppEvent;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PlaceholderFragment;
import unnamed.ForegroundActivity;
import com.google.gson.Gson;
import unnamed.GuideBuilder;
import unnamed.GuideCallback;
import unnamed.GuideHelper;
import unnamed.GuidePage;
import unnamed.HeaderBuilder;
import unnamed.HeaderChangedEvent;
import unnamed.HeaderProfile;
import unnamed.Highlight;
import unnamed.HighlightBuilder;
import unnamed.HighlightHelper;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import unnamed.InterstitialAdController;
import unnamed.InvalidAccountEvent;
import unnamed.ItemBuilder;
import unnamed.KeyboardUtils;
import unnamed.Logger;
import unnamed.LoginEvent;
import unnamed.LogoutEvent;
import unnamed.MainScheduler;
import unnamed.MenuDrawerItem;
import unnamed.MessageEvent;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import unnamed.NightModeEvent;
import unnamed.Observer;
import unnamed.PasswordResetEvent;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import unnamed.PermissionItem;
import unnamed.PermissionListener;
import unnamed.PermissionRequestBuilder;
import unnamed.PermissionRequester2;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import unnamed.PreferenceKeys;
import unnamed.ProfileItem;
import unnamed.ReadEvent;
import unnamed.RefreshEvent;
import unnamed.RefreshEvent2;
import unnamed.RxEmitter;
import unnamed.RxSchedulers;
import org.greenrobot.eventbus.Subscribe;
import unnamed.SwitchItemBuilder;
import unnamed.SwitchListener;
import unnamed.TaskEvent;
import unnamed.TempFileUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import unnamed.ValidAccountEvent;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import unnamed.ObservableHelper;
import unnamed.IoScheduler;

/**
 * Activity to show all secret box/folders.
 * 保险柜界面，该界面显示了所有添加的文件夹
 * Tab fragments are kept in a SparseArray keyed by tab index, and currentTab starts at 1.
 * Builds the drawer for the safe box screen. The entries are chosen from the offline state,
 * private mode and the user's premium status.
 * Main safe box screen. It reacts to account, ad, task and database events and runs a chain of
 * checks and prompts on each resume.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {
    /**
     * Static, so every instance shares it. initRemoteConfig and onRemoteConfigFetched fill it by
     * parsing the "promotion" JSON with Gson, and checkPromotion, checkLaunchPromotion and
     * openUpdateAccountWithPromotion read it. A flag of "1" marks a promotion as active.
     */
    private static Promotion promotion;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_view)
    MaterialSearchView mSearchView;

    /**
     * Holds the SafeBox rows plus an optional header view. setupRecyclerView attaches it, and its
     * data list is what toggleViewMode and the sort and view-mode menu items inspect.
     */
    SafeBoxAdapter adapter;

    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;

    @BindView(R.id.recycler_view_group)
    FrameLayout mRecyclerViewGroup;

    /**
     * The header view of the prompt currently being built. Each popup builder inflates into this
     * field before calling showHeaderView, and onResume fades it to zero alpha while the drawer is
     * open.
     */
    private View contentView;
    /**
     * Fragment class picked by navigateToPosition and read by onDrawerItemSelected about 500 ms
     * later. Because of that delay, a second navigation inside the window replaces the class the
     * first one chose.
     */
    private Class targetClass;

    /**
     * True if UI should not display the sort item.
     */
    private boolean hideSortModeDrag;
    /**
     * True while one of the premium dialogs is up. It blocks checkPromotionSafely, the promotion
     * check after a remote config fetch and, through maybeShowReputationDialog, the rating prompt.
     * The dismiss listeners reset it.
     */
    boolean isRatingShown;
    /**
     * Its view mode is 1 for the one-column list and 2 for the grid. setupRecyclerView reads that
     * mode from "view_mode_safe_box" and toggleViewMode writes it back.
     */
    private WrapContentGridLayoutManager layoutManager;
    public boolean isPlainMode;
    /**
     * Refreshed from getAppUsageDays at the start of the prompt chain in onResume. The prompts
     * need it to be at least 1, and the rating dialog needs at least 3.
     */
    private long appOpenCount;

    private ActivityWrapper activityHelper;
    private boolean goShop;
    /**
     * Set by onLoadError once the single retry is used up. onResume then reloads the list and
     * clears the flag.
     */
    private boolean isDataReloadPending;

    /**
     * Restored from the saved instance state under "is_not_show_tip_dialog".
     */
    private boolean accountExpiredHandled;

    /**
     * Adapter position of the folder last long-pressed or child-clicked, written by
     * onSafeBoxLongClick. updateFolderItem and removeFileItem use it to find that row again, so it
     * must still match currentFolder when they run.
     */
    private int columnCount;

    /**
     * drawer layout and header view
     */
    public GuideHelper drawer;
    /**
     * Set by showHeaderView and showRateDialog; most prompt checks return while it is true. In the
     * shown code only onAccountDialogDismiss sets it back to false.
     */
    private boolean isHeaderShown;

    /**
     * True until the first empty or failed load has triggered a reload.
     */
    private boolean isFirstLoad = true;
    /**
     * The logged-in Bmob user, or null. It is re-read from BmobUser.getCurrentUser after logins,
     * account events and header refreshes, and several checks fill it lazily when null.
     */
    private MyUser currentUser;
    public static boolean isShowingAd;
    public static int MODE_FOLDER = 11;
    /**
     * False from the start of onResume until the next onPause sets it.
     */
    private boolean isFirstStart;
    /**
     * Blocks the disguise advice, the rating prompt and the probation popup while true.
     * onSafeBoxLongClick clears it.
     */
    private boolean fileLoadPending;
    /**
     * Set by a successful autoLogin so that the next updateDrawerHeader skips one list reload and
     * clears it. While true it also blocks the share and intruder header prompts.
     */
    private boolean isBusy = false;

    /**
     * permission dialog
     */
    private AlertDialog permissionDialog;
    private AlertDialog promotionDialog;
    private AlertDialog folderInfo;

    /**
     * Fragments created by switchTab, keyed by drawer position. getRecyclerBinFragment reads key 1
     * in plain mode and key 4 otherwise; getNoteFragment reads key 3.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    private FirebaseRemoteConfig remoteConfig;
    /**
     * Built on the first call to showNecessaryPermissionsDialog. Later calls only dismiss it and
     * move on to permissionDialog.
     */
    private AlertDialog necessaryPermissionsDialog;
    private int currentTab2;

    // Drawer position of the safe box page
    private int currentTab = 1;

    /**
     * These three public ids are given to drawer entries in buildDrawerItems. navigateToPosition
     * switches on the drawer position it receives, not on these fields.
     */
    public int ITEM_UPDATE_ACCOUNT = 10;
    public int ITEM_ABOUT = 8;
    public int ITEM_SETTING = 7;

    private boolean hasIntent;
    /**
     * Time of the last back press that only showed the exit hint; exitApp compares the next press
     * against it.
     */
    private long lastBackPressTime = 0;

    private boolean isAccountChecked = false;
    /**
     * When true, navigateToPosition uses its short position map, the prompt chain in onResume
     * stops early, and the floating buttons stay hidden.
     */
    public boolean drawerLocked;

    /**
     * Created once by setupItemDecoration. removeItemDecoration takes it off when the list
     * switches to grid mode.
     */
    private ItemDividerDecoration itemDecoration;
    private HighlightHelper highlightHelper;
    MaxAdView adView; // banner ad
    /**
     * Created lazily by the scroll listener. hideRunnable is kept in a field so removeCallbacks
     * can cancel the same Runnable instance that postDelayed queued.
     */
    Handler handler;
    Runnable hideRunnable;
    /**
     * When true, back finishes at once, a long press on the toolbar posts ExitAppEvent, and
     * initViews schedules a list refresh.
     */
    private boolean isRootLevel;
    /**
     * Starts from the "accent_color" preference and follows Aesthetic accent updates through
     * applyAccentColor. Header prompt buttons are tinted with it.
     */
    private int accentColor;

    private boolean adInitialized;
    /**
     * Chooses which of the two drawer position maps navigateToPosition applies.
     */
    private boolean advancedMode;
    /**
     * 0 when the rating dialog opens and 1 to 5 after a star is tapped; onRateClick sends only a 5
     * to the store.
     */
    private int ratingStars;

    /**
     * Cleared at the end of initAds, which happens before the asynchronous SDK initialization has
     * finished.
     */
    public static boolean adsInitializing;

    public static int defaultCount = 10;
    private boolean isVisibleToUser;
    private AlertDialog ratingDialog;
    public boolean isTabDisabled;
    private int ratingValue;
    private boolean isDrawerOpen;
    private boolean isDialogShowing;
    private int fileItemIndex;
    private boolean promotionShown;
    private boolean hasPendingPrompt = false;

    private int selectedPosition;
    private AlertDialog folderDialog;

    /**
     * When true, a freshly fetched promotion is parsed but not shown.
     */
    private boolean promotionDisabled;

    /**
     * Counts how many automatic rating dialogs were cancelled; maybeShowReputationDialog stops
     * offering the dialog once it passes 2.
     */
    private static final String KEY_GIVE_REPUTATION_DIALOG_APPEAR_TIMES =
            "give_reputation_dialog_appear_times";
    private static final String KEY_SHARE_FILES_PROMPT = "share_files_prompt";
    private static final String KEY_ANTI_LOST_FILES_PROMPT = "anti_lost_prompt";
    /**
     * Copied onto the recycler bin box that ensureRecyclerBin creates.
     */
    public boolean mockSpace;
    /**
     * Set when the user opens the help page from the permission dialog, so that onResume runs
     * checkStoragePermissions again on return.
     */
    private boolean faqOpened;
    private AlertDialog premiumDialog;
    private int ratingStarsCount;

    /**
     * When true, initViews skips the first load and the default page, the options menu comes from
     * the superclass, and a long press on the toolbar unlocks or exits instead of the home icon
     * being set.
     */
    private boolean isPrivateMode;

    /**
     * When true, buildDrawerItems returns only the safe box and recycle bin entries.
     */
    public boolean isOffline;

    /**
     * Cached only for buildDrawerItems and fetched once, so a later login is not seen until the
     * field is cleared.
     */
    private MyUser bmobUser;

    public int ITEM_HOME = 11;
    private View freeUpdateView;
    private boolean isViewInitialized;
    /**
     * Static; when set, a banner that finishes loading leaves its container hidden.
     */
    public static boolean bannerHidden = false;
    public boolean isLaunchedFromSplash;

    private int pendingCount;
    /**
     * setupRecyclerView runs after every load, so this flag keeps the scroll listener from being
     * added more than once.
     */
    private boolean scrollListenerAdded;

    /**
     * Hides the floating menu while the list scrolls down and brings it back on an upward scroll,
     * fading the menu's children in only after scrolling settles.
     */
    private void setupScrollListener() {
        if (scrollListenerAdded) return;
        scrollListenerAdded = true;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {



            // dy is the vertical scroll change: positive means the list moved down. A zero dy, or
            // a direction that matches the menu's current visibility, changes nothing.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // hide the menu while scrolling down, show it again briefly when scrolling up
                if (dy > 0 && fabMenu.getVisibility() == View.VISIBLE) {
                    // Every child except the last one in fabContainer is faded, so the last child
                    // keeps full alpha; with three children, indices 0 and 1 go transparent.
                    for (int i = 0;i < fabContainer.getChildCount() - 1;i++) {
                        fabContainer.getChildAt(i).setAlpha(0f);
                    }
                    fabMenu.hideItems();
                    // Cancels a fade-in still waiting from an earlier upward scroll so it cannot
                    // undo this fade.
                    if (handler != null) {
                        handler.removeCallbacks(hideRunnable);
                    }
                } else if (dy < 0 && fabMenu.getVisibility() != View.VISIBLE) {
                    // A locked drawer keeps the items hidden, but the alpha restore is still
                    // scheduled.
                    if (!drawerLocked) {
                        fabMenu.showItems();
                    }
                    if (handler == null) handler = new Handler();
                    if (hideRunnable == null) {
                        hideRunnable = () -> restoreItemAlpha();
                    }
                    // Alpha comes back 500 ms later, or once the list has stopped scrolling.
                    handler.postDelayed(hideRunnable, 500);
                }
            }

            // Restores the alpha only if the menu is visible. While the list is still moving it
            // re-posts itself every 500 ms, so the fade-in waits for SCROLL_STATE_IDLE.
            private void restoreItemAlpha() {
                if (fabMenu.getVisibility() == View.VISIBLE) {
                    if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        // Still scrolling: try the fade-in again later.
                        handler.postDelayed(hideRunnable, 500);
                        return;
                    }
                    for (int i = 0;i < fabContainer.getChildCount() - 1;i++) {
                        fabContainer.getChildAt(i).setAlpha(1f);
                    }
                }
            }
        });

    }


    /**
     * Runs on the IO scheduler for moveToRecyclerBin. The first argument is the destination that
     * caller passes: "recycler_bin" or a folder name. The value it emits is the size of the shared
     * files list, which drives the toast.
     */
    private void saveBoxes(String password, boolean newBox, RxEmitter go) throws Exception {
        presenter.moveFiles(password, files, newBox);
        // Duplicate removal over safeBoxList runs only when the folder row itself is not being
        // removed.
        if (!newBox) {
            presenter.removeDuplicates(safeBoxList);
        }
        go.onNext(files.size());
        go.onComplete();
    }

    /**
     * 退出APP提示框监听事件
     *
     * @param dialogInterface DialogInterface接口
     * @param i               int类型值
     */
    private void onExitClick(DialogInterface dialogInterface, int i) {
        ToastUtils.showToast(R.string.necessary_permissions_msg3);
        finish();
    }

    /**
     * Despite its name, it builds a list header, not a dialog. The message carries the number of
     * days left, "sure" opens the upgrade screen and "not now" removes the header.
     * checkAccountExpiry calls it when 10 or fewer days remain.
     */
    private void showAccountExpiringDialog(int days) {
        // Inflating against the list's parent with attachToRoot false gives the view correct
        // layout params while leaving it detached, so the adapter can add it as a header.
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
        yes.setOnClickListener(this::onUpdateAccountClick2);
        no.setOnClickListener(this::onPromptLaterClick);
        showHeaderView();
    }

    /**
     * Rechecks paid accounts that have no order id. After one successful silent login
     * ("update_account" set), it either posts ValidAccountEvent when the valid level is 5 or more,
     * or, passing a probability gate, treats the account as invalid. Before that login has
     * succeeded it only tries to log in again with the stored credentials.
     */
    private void checkAccountValidity() {
        if (currentUser == null) return;
        if (!isVip()) return;
        // A probation level of -1 and any account that already has an order id are left alone.
        if (-1 == currentUser.getVipLevel()) return;
        if (!TextUtils.isEmpty(currentUser.getOrderId())) return;
        if (PrefUtils.getBoolean("update_account", false)) {
            if (currentUser.getValidAccountLevel() >= 5) {
                EventDispatcher.getDefault().post(new ValidAccountEvent());
                return;
            }
            // The check probability drops once the valid level is above 1: a level-3 account
            // passes 0.10 to the limiter, while a level-1 account passes 1.
            float probability = currentUser.getValidAccountLevel() > 1 ? 0.10f : 1f;
            if (!AdFrequencyLimiter.check("last_check_invalid_account", probability)) {
                return;
            }
            handleInvalidAccount();
        } else {
            if (!NetworkUtils.isNetworkAvailable()) return;
            // Re-login uses the account name and password saved in preferences; on success
            // "update_account" is set, so the next call takes the branch above.
            BmobUser.loginByAccount(PrefUtils.getString("account_name", ""),
                    PrefUtils.getString("account_password", ""), new LogInListener<MyUser>() {
                        @Override
                        public void done(MyUser user, BmobException e) {
                            // The login result can arrive after the activity has started
                            // finishing, and is ignored in that case.
                            if (isFinishing()) return;
                            if (user!=null) {
                                // user login success
                                currentUser = BmobUser.getCurrentUser(MyUser.class);
                                PrefUtils.putBoolean("update_account", true);
                            } else {
                                Logger.info("login validate failed: " + e.toString());
                            }
                        }
                    });
        }
    }



    /**
     * Long-press handler that initViews attaches to the toolbar's first child in private mode. It
     * returns true so the long press is consumed on every path.
     */
    private boolean onUnlockLongPress(View view) {
        if (isRootLevel) {
            EventDispatcher.getDefault().post(new ExitAppEvent());
            finish();
        } else if (PrefUtils.getBoolean("prohibit_long_press_tile_unlock", false)) {
            checkFakeFingerprintUnlock();
        } else {
            exitOrUnlock();
        }
        return true;
    }



    /**
     * Positive button of the necessary-permissions dialog. It asks for all-files access; full
     * grant handles the launch intent and loads the boxes, while a denial swaps to the general
     * permission dialog in its Android 11 wording.
     */
    private void requestStoragePermission(DialogInterface dialogInterface, int i) {
        PermissionRequester2.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new PermissionListener() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            processStartupIntent();
                            presenter.loadSafeBoxes();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            permissionDialog.dismiss();
                        }
                        showPermissionDialog(true);
                    }
                });
    }

    /**
     * Opens the recovery email screen once, and only for users who are not logged in; the flag is
     * written after the activity is started.
     */
    private void tipEmailRecovery() {
        if (currentUser!=null || PrefUtils.getBoolean("already_tip_email_recovery", false)) {
            return;
        }
        openActivity(SetRecoverEmailActivity.class);
        PrefUtils.putBoolean("already_tip_email_recovery", true);
    }



    /**
     * The offline path of onResume. A user counts as paid here when level ≥ 1 and valid level ≥ 3,
     * or when getF() is above 0; for such users any header is removed first. The new-intruder
     * header appears only when the drawer is unlocked, no header is shown, nothing is busy and
     * "new_intruder" is set.
     */
    private void checkVipStatus() {
        boolean isVip = (currentUser!=null && ((currentUser.getVipLevel() >= 1
                && currentUser.getValidAccountLevel() >= 3)
                || currentUser.getF() > 0));
        if (isVip) removeHeaderAndHide();

        if (drawerLocked || isHeaderShown || isBusy) return;
        if (!PrefUtils.getBoolean("new_intruder", false)) return;
        showNewIntruderPopup();
    }



    /**
     * Called after every successful load, so each load builds a new layout manager from the saved
     * view mode. The listener setup calls are repeatable: the scroll listener is guarded by its
     * own flag and the item listeners simply replace earlier ones.
     */
    private void setupRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Default mode is 1 (list) for restricted users and 2 (grid) for everyone else.
        int modeIndex = PrefUtils.getInt("view_mode_safe_box",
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

    /**
     * Scheduled 300 ms after initViews at root level. Any exception from the presenter is printed
     * rather than thrown.
     */
    private void refresh() {
        if (!isFinishing()) {
            try {
                presenter.loadSafeBoxes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * "Not now" on the probation header: the header goes away and no flag is stored, so the popup
     * can return.
     */
    private void onAddClick(View view) {
        removeHeaderAndHide();
    }


    /**
     * Replaces the positive button's listener after the dialog is shown. The dialog then stays
     * open on invalid input, because renameFolder dismisses it only after a successful rename.
     * getButton needs the dialog to be showing first.
     */
    private void bindPasswordDialog(TextInputEditText editText, AlertDialog dialog, SafeBox box) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            renameFolder(editText, box, dialog, v);
        });
    }


    /**
     * Offers the share-files header once the app has been opened on at least one day, unless it
     * was already handled or another header or login is in progress.
     */
    private void checkSharePrompt() {
        if (isHeaderShown || isBusy) return;
        if (PrefUtils.getBoolean("share_files_prompt", false)) return;
        if (appOpenCount < 1) return;
        setupShareFilesView();
    }

    /**
     * Each star's listener receives all five views, so any tap repaints the whole row; the view is
     * inflated without a parent because the dialog supplies one.
     */
    private View createRateDialogView() {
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

    /**
     * Subscribed to Aesthetic's primary colour. With a drawer it repaints the header background.
     * Without one it builds the drawer (unless the bottom sheet is already shown) and reapplies
     * day/night mode, which is how the drawer can come to exist before onCreate checks it.
     */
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
            if (!isBottomSheetShown) {
                showBottomSheet();
            }
            super.applyDayNightMode();
        }
    }

    /**
     * "Update" on the probation header.
     */
    private void onUpdateAccountClick(View view) {
        removeHeaderAndHide();
        openActivity(UpdateAccountActivity.class);
    }

    /**
     * The positive button gets a null listener here; bindPasswordDialog installs the real one
     * after show so that a failed check keeps the dialog open.
     */
    private AlertDialog showRenameDialog(View view) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(view)
                .setPositiveButton(R.string.sure, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows an active promotion to anyone who is not at levels 1–3 and has not dismissed it. It
     * returns true when it hands the promotion to showPromotionDialog.
     */
    private boolean checkPromotion() {
        if (promotion != null && "1".equals(promotion.getFlag())) {
            if (currentUser != null && (1 == currentUser.getVipLevel() || 2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel())) {
                return false;
            } else {
                int pre_promotion_id = PrefUtils.getInt(PreferenceKeys.PREF_PROMOTION_ID, 0);
                // A newer campaign id clears the dismissal: with stored id 3 and remote id 4, 4 is
                // saved and PREF_PROMOTION_DISMISSED goes back to false, so the dialog can appear
                // again.
                if (promotion.getId() > pre_promotion_id) {
                    PrefUtils.putInt(PreferenceKeys.PREF_PROMOTION_ID, promotion.getId());
                    PrefUtils.putBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED, false);
                }
                if (!PrefUtils.getBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED, false)) {
                    showPromotionDialog(promotion);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Child clicks and long presses both open the folder menu; a plain click opens the folder
     * itself.
     */
    private void setupItemListeners() {
        adapter.setOnItemChildClickListener(this::onSafeBoxItemClick);
        adapter.setOnItemClickListener(this::onSafeBoxClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    /**
     * Subscribed to Aesthetic's accent colour. It keeps accentColor current for later header
     * prompts, tints the floating button and the drawer icons, and posts AccentColorEvent for
     * other subscribers.
     */
    private void applyAccentColor(Integer color) throws Exception {
        Logger.d("Aesthetic.get() colorAccent");
        accentColor = color;
        if (floatingButton != null) {
            floatingButton.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        updateDrawerIconColor(color);
        EventBus.getDefault().post(new AccentColorEvent(color));
    }

    /**
     * "Not now" on the intruder header also clears "new_intruder", so the popup does not return
     * until a new intruder sets it again.
     */
    private void dismissIntruderBadge(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean("new_intruder", false);
    }

    /**
     * Callers must set contentView before calling this. Scrolling to position 0 makes the new
     * header visible, and the flag it sets keeps other prompts from stacking on it.
     */
    private void showHeaderView() {
        adapter.setHeaderView(contentView);
        isHeaderShown = true;
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Suggests icon disguise only when no header or file load is pending, the advice was not
     * dismissed, neither fake icon nor hidden icon is on, and the app has been opened on at least
     * one day.
     */
    private void maybeShowDisguiseAdvice() {
        if (!fileLoadPending && !isHeaderShown && !PrefUtils.getBoolean("icon_disguise_advice", false)
                && !PrefUtils.getBoolean("open_fake_icon", false)
                && !PrefUtils.getBoolean("hide_app_icon", false)
                && appOpenCount >= 1) {

            showIconDisguisePopup();
        }
    }

    /**
     * If AppLovin is already initialised the banner is built at once. Otherwise the SDK is
     * configured for MAX mediation, muted and quiet, and the banner waits for onAdsInitialized.
     */
    private void initAds() {
        if (AppLovinSdk.getInstance(this).isInitialized()) {
            adInitialized = true;
            setupBannerAd();
        } else {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
            AppLovinSdk.getInstance(this).getSettings().setMuted(true);
            AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(false);
            AppLovinSdk.getInstance(this).initializeSdk(this::onAdsInitialized);
        }
        // Reset straight away, before the asynchronous SDK callback has run.
        adsInitializing = false;
    }

    /**
     * A five-star tap skips the rate button: the dialog closes, the store listing opens and the
     * user is thanked.
     */
    private void onFiveStarRated(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 5;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star_yellow);
        star5.setImageResource(R.mipmap.ic_star_yellow);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
        ratingDialog.dismiss();
        AppUtils.openGooglePlayMarket(SafeBoxActivity.this, toolbar, false, false);
        ToastUtils.show(getString(R.string.thanks_five_star));
    }

    /**
     * Opens the intruder photos and clears the new-intruder flag before leaving.
     */
    private void onIntruderPhotoClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean("new_intruder", false);
        openActivity(IntruderShootActivity.class);
    }

    /**
     * Updates the renamed folder's row in place. Item type 0 (grid) shows the name with its file
     * count in one title, and type 1 (list) shows the name and the count in separate views.
     */
    private void updateFolderItem(SafeBox item, String name) {
        TextView itemNameView = (TextView) adapter.getViewByPosition(mRecyclerView, columnCount, R.id.tv_title);
        switch (item.getItemType()) {
            case 0:
                // A null view means the row is not bound. A refresh is requested only near the
                // visible range, up to 6 rows past the last one: with first 4 and last 10,
                // position 14 is refreshed (14 ≥ 4 and 14 ≤ 16) while position 2 is not.
                if (itemNameView != null) {
                    itemNameView.setText(getString(R.string.file_folder_x_x, name, item.getFileCount()));
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (columnCount - first >= 0 && columnCount <= last + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(columnCount);
                        }
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 1:
                if (itemNameView != null) {
                    itemNameView.setText(name);
                } else {
                    try {
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (columnCount - first >= 0 && columnCount <= last + 6) {
                            adapter.removeAllHeaderView();
                            adapter.notifyItemChanged(columnCount);
                        }
                    } catch (Exception ex) {
                        Logger.e(ex.toString());
                        adapter.notifyDataSetChanged();
                    }
                }

                TextView fileCountView = (TextView) adapter.getViewByPosition(mRecyclerView, columnCount, R.id.tv_number);
                if (fileCountView != null) {
                    fileCountView.setText(getString(R.string.file_count, item.getFileCount()));
                }
                break;
        }
    }

    /**
     * Offers the rating dialog at most three times, never once the user has rated, only online and
     * only after three days of use.
     */
    private void maybeShowReputationDialog() {
        if (!isHeaderShown && !fileLoadPending && !isRatingShown) {
            int shown = PrefUtils.getInt("give_reputation_dialog_appear_times", 0);
            if (!PrefUtils.getBoolean("gave_reputation", false) && shown <= 2 && NetworkUtils.isNetworkAvailable()) {
                if (appOpenCount >= 3) {
                    // The interval argument grows with each counted cancel: 0, then 15, then 30.
                    if (AdFrequencyLimiter.isAllowed("last_check_give_reputation", shown * 15)) {
                        showRateDialog(true);
                    }
                }
            }
        }
    }

    /**
     * Maps a drawer position to an action. Fragment entries store targetClass and close the drawer
     * before switching, while settings, about and upgrade open activities. A locked drawer uses a
     * short map of its own.
     */
    private void navigateToPosition(int position, GuidePage page) {
        Logger.i("position: " + position);
        if (!drawerLocked) {
            // The position numbers differ between the maps because each drawer layout puts
            // settings, about and upgrade at different positions.
            if (AppUtils.alwaysTrue()) {
                if (advancedMode) {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = PlaceholderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 6:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 7:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 10:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = PlaceholderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 7:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 8:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 11:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                    }
                }
            } else {
                // In these two maps a position with no case falls back to PlaceholderFragment as
                // the target, without navigating.
                if (advancedMode) {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = PlaceholderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 7:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 8:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 11:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                        case 12:
                            showGiftDialog();
                            break;
                        default:
                            targetClass = PlaceholderFragment.class;
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            //SafeBox
                            targetClass = PlaceholderFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 2:
                            //Browser
                            targetClass = BrowserFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 3:
                            //Note
                            targetClass = NoteFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 4:
                            //Recycler Bin
                            targetClass = RecyclerBinFragment.class;
                            navigateToFragment(position, page);
                            break;
                        case 6:
                            // no action for this entry
                            break;
                        case 8:
                            //Settings
                            openActivity(SettingsActivity.class);
                            break;
                        case 9:
                            //About
                            openActivity(AboutActivity.class);
                            break;
                        case 12:
                            //upgrade
                            openActivity(UpdateAccountActivity.class);
                            break;
                        case 13:
                            showGiftDialog();
                            break;
                        default:
                            targetClass = PlaceholderFragment.class;
                            break;
                    }
                }
            }
        } else {
            // Locked-drawer map: 0 is the safe box, 1 the recycler bin, 3 about; everything else
            // only resets targetClass.
            switch (position) {
                case 0:
                    //SafeBox
                    targetClass = PlaceholderFragment.class;
                    navigateToFragment(position, page);
                    break;
                case 1:
                    //Recycler Bin
                    targetClass = RecyclerBinFragment.class;
                    navigateToFragment(position, page);
                    break;
                case 3:
                    //About
                    openActivity(AboutActivity.class);
                    break;
                default:
                    targetClass = PlaceholderFragment.class;
                    break;
            }
        }
    }

    /**
     * Ratings below five only light the stars and enable the rate button; onRateClick acts on the
     * choice.
     */
    private void onFourStarRated(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 4;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star_yellow);
        star5.setImageResource(R.mipmap.ic_star);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1.0f);
    }

    private void onDisguiseConfirm(DialogInterface dialog, int which) {
        // Without a network the login cannot run, so the relogin dialog shows again and no
        // progress dialog or auto login starts.
        if (NetworkUtils.isNetworkUnavailable(this)) {
            showReloginDialog();
            return;
        }
        // autoLogin's callback dismisses this progress dialog whether the login succeeds or fails.
        showProgressDialog(getString(R.string.processing));
        autoLogin();
    }

    /**
     * Used by renameFolder for an empty or duplicate name: the field shows the error and shakes
     * for 700 ms.
     */
    private void showInputError(final TextInputEditText textInputEditText, String error) {
        textInputEditText.setError(error);
        YoYo.with(Techniques.Shake)
                .duration(700L)
                .playOn(textInputEditText);
    }

    /**
     * Shows the promotion dialog at most once at a time. The app must have been started at least
     * an hour before, and AdFrequencyLimiter must allow it.
     */
    void showPromotionDialog(Promotion promotion) {
        if (promotion == null) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if ((promotionDialog != null) && promotionDialog.isShowing()) {
            return;
        }
        long startTime = PrefUtils.getLong("app_start_time", 0L);
        long diff = System.currentTimeMillis() - startTime;
        // only after at least one full hour since the app was started
        long passHours = diff / 3600000L;
        if (passHours <= 0) {
            return;
        }
        boolean showedPromotion = AdFrequencyLimiter.getBoolean("latest_showed_promotion", 1.0F);
        if (!showedPromotion) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(promotion.getTitle())
                .setMessage(promotion.getMsg());

        String cta = TextUtils.isEmpty(promotion.getCta()) ? getString(R.string.update_account) : promotion.getCta();
        // The positive button carries the promotion to the upgrade screen, and the neutral button
        // dismisses this campaign until a newer id arrives.
        builder.setPositiveButton(cta, (dialog, which) -> {
                    openUpdateAccountWithPromotion(dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .setNeutralButton(R.string.no_tip, (dialogInterface, which) -> {
                    onNeverAskAgainClick(dialogInterface, which);
                })
                .setOnDismissListener(dialog -> {
                    onRateDialogDismiss(dialog);
                })
                .show();
        promotionShown = true;
        // Forcing the launch count to 31 and setting PROMOTION_SHOWN makes the launch-count branch
        // of checkLaunchPromotion (30 and above) find the prompt already shown.
        PrefUtils.putInt("app_used_times", 31);
        PrefUtils.putBoolean(PreferenceKeys.PROMOTION_SHOWN, true);
    }

    /**
     * Offers the colourful theme header once, after one day of use, when neither the drawer nor
     * another dialog is open.
     */
    private void checkColorfulThemePrompt() {
        boolean suitable = !isDrawerOpen && !isDialogShowing;
        if (!suitable) {
            return;
        }
        boolean showed = PrefUtils.getBoolean("colorful_theme_prompt", false);
        if (showed) {
            return;
        }
        if (appOpenCount < 1) {
            return;
        }
        showThemePopup();
    }

    /**
     * Builds the drawer from buildDrawerItems. Its item long-click callback drives
     * navigateToPosition, and the account header is added only when tabs are not disabled.
     */
    private void showBottomSheet() {
        GuideBuilder builder = new GuideBuilder()
                .setContext(this)
                .setHighlight(rootView)
                .setMaskVisible(false)
                .setDismissOnTouch(false)
                .setLayout(buildDrawerItems())
                .setOnItemLongClick((view, index, item) -> onDrawerItemLongClick(view, index, item))
                .setListener(new GuideHelper.Listener() {
                    @Override
                    public void onSlide(View view, float offset) {
                        // The bottom bar fades as the sheet slides: an offset of 0.3 leaves an
                        // alpha of 0.7.
                        if (bottomBar != null) {
                            bottomBar.setAlpha(1.0F - offset);
                        }
                    }

                    @Override
                    public void onShow(View view) {
                        Logger.logShow();
                    }

                    @Override
                    public void onDismiss(View view) {
                        // On close, the recycler bin and note fragments get a RefreshEvent2 so
                        // that changes made while the drawer was open show up; the recycler bin
                        // only if visible, the note fragment only if its view exists.
                        Logger.logShow();
                        RecyclerBinFragment fragment = getRecyclerBinFragment();
                        if (fragment != null && fragment.isVisible()) {
                            fragment.onEvent(new RefreshEvent2());
                        }
                        NoteFragment noteFragment = getNoteFragment();
                        if (noteFragment != null && noteFragment.getView() != null) {
                            noteFragment.onEvent(new RefreshEvent2());
                        }
                    }
                });
        if (!isTabDisabled) {
            builder.setSpotlight(buildUserMenu());
        }
        drawer = builder.build();
    }

    /**
     * Three stars: the first three are lit and the rate button becomes usable.
     */
    private void showRating3Stars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 3;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star_yellow);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
    }

    /**
     * "Never show" on the disguise header stores the flag that maybeShowDisguiseAdvice checks.
     */
    private void onDisguiseAdviceClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean("icon_disguise_advice", true);
    }

    /**
     * Removal failures are printed and ignored, so switching view mode continues.
     */
    private void removeItemDecoration() {
        if (itemDecoration != null) {
            try {
                mRecyclerView.removeItemDecoration(itemDecoration);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers the disguise header unless fake fingerprint unlock is allowed.
     */
    private void checkFakeFingerprintUnlock() {
        boolean fakeFingerprint = PrefUtils.getBoolean("allow_fingerprint_unlock_fake", false);
        if (fakeFingerprint) {
            return;
        }
        showIconDisguisePopup();
    }

    /**
     * Runs on RefreshEvent and shows the anti-lost header once, when no drawer or dialog is open.
     */
    private void checkAntiLostPrompt() {
        boolean suitable = !isDrawerOpen && !isDialogShowing;
        if (!suitable) {
            return;
        }
        boolean done = PrefUtils.getBoolean("anti_lost_prompt", false);
        if (done) {
            return;
        }
        showReadNowPopup();
    }

    /**
     * Two stars: the first two are lit and the rate button becomes usable.
     */
    private void showRating2Stars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 2;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star_yellow);
        star3.setImageResource(R.mipmap.ic_star);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
    }

    /**
     * Marks the advice as handled before opening the fake icon settings, so the header will not
     * return.
     */
    private void onFakeIconSettingClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean("icon_disguise_advice", true);
        openActivity(FakeCalculatorIconSettingActivity.class);
    }

    /**
     * Exceptions from header removal are printed, so the floating menu is still shown again
     * afterwards when tabs are enabled.
     */
    private void removeHeaderAndHide() {
        try {
            adapter.removeAllHeaderView();
            isDialogShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fabMenu != null && fabMenu.getVisibility() != View.VISIBLE && !isTabDisabled) {
            fabMenu.show();
        }
    }

    private void checkFreeUpdatePrompt() {
        boolean suitable = !isDrawerOpen && !isDialogShowing;
        if (!suitable) {
            return;
        }
        // The guards run in order: flag not set, header shown, free trial still open to the account
        // (isFreeAccount), and at least one app open.
        boolean done = PrefUtils.getBoolean("free_update_prompt", false);
        if (done) {
            return;
        }
        if (!isHeaderShown) {
            return;
        }
        if (!isFreeAccount()) {
            return;
        }
        if (appOpenCount < 1) {
            return;
        }
        showFreeTrialDialog();
    }

    /**
     * Switches between the list (mode 1, item type 1) and the grid (mode 2, item type 0), stores
     * the choice and re-binds every row. invalidateOptionsMenu makes onPrepareOptionsMenu flip the
     * menu title.
     */
    private void toggleViewMode() {
        // Any header prompt is dropped first, because the rows change shape.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
            isDrawerOpen = false;
            isDialogShowing = false;
        }
        if (layoutManager.getViewMode() == 2) {
            layoutManager.setViewMode(1);
            PrefUtils.putInt("view_mode_safe_box", 1);
            // Only the switch to the list notifies onDataChanged; the switch to the grid removes
            // the divider instead.
            onDataChanged();
            setItemTypes(adapter.getData(), 1);
        } else {
            layoutManager.setViewMode(2);
            PrefUtils.putInt("view_mode_safe_box", 2);
            removeItemDecoration();
            setItemTypes(adapter.getData(), 0);
        }
        adapter.removeAllHeaderView();
        try {
            // If range notification throws, a full data-set change is used instead.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }
        invalidateOptionsMenu();
    }

    /**
     * One star: only the first is lit and the rate button becomes usable.
     */
    private void showRating1Stars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, View view) {
        ratingStars = 1;
        star1.setImageResource(R.mipmap.ic_star_yellow);
        star2.setImageResource(R.mipmap.ic_star);
        star3.setImageResource(R.mipmap.ic_star);
        star4.setImageResource(R.mipmap.ic_star);
        star5.setImageResource(R.mipmap.ic_star);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setClickable(true);
        ratingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1);
    }

    /**
     * Callback from HighlightBuilder: it keeps the helper so onHighlightClick can dismiss the
     * overlay.
     */
    private void setHighlightHelper(View view, HighlightHelper helper) {
        this.highlightHelper = helper;
    }

    void removeFileItem() {
        // The row is removed from the database first and then from the adapter, so columnCount
        // must still be currentFolder's position. The presenter reloads the list once the row is gone.
        presenter.updateSortIndex(currentFolder);
        adapter.remove(columnCount);
    }

    /**
     * Runs ensureRecyclerBin on the IO scheduler. When no box existed at all, it offers the screen
     * for finding lost files. Skipped when tabs are disabled or the database check is switched
     * off.
     */
    private void checkLostFileDatabase() {
        if (!isTabDisabled && !skipDatabaseCheck) {
            ObservableHelper.create(go -> ensureRecyclerBin(go))
                    .subscribeOn(IoScheduler.io())
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        private void onFindLostFileClick(DialogInterface dialog, int which) {
                            openActivity(FindLostFileActivity.class);
                        }

                        @Override
                        public void onSubscribe(Action d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(Boolean created) {
                            // Checked because the result arrives after asynchronous work, when the
                            // activity may already be finishing.
                            if (created && !isFinishing()) {
                                new AlertDialog.Builder(SafeBoxActivity.this)
                                        .setTitle(R.string.import_tips)
                                        .setMessage(R.string.found_db_was_deleted)
                                        .setPositiveButton(R.string.sure, (dialog, which) -> {
                                            onFindLostFileClick(dialog, which);
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .setCancelable(false)
                                        .show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logError(e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Loads the files of currentFolder off the main thread into the shared files list, then shows
     * the folder info. Errors dismiss the progress dialog and show the message.
     */
    private void loadFileList() {
        ObservableHelper.create(go -> queryFolders(go))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<List<FileInfo>>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                        showProgress();
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        files = fileInfos;
                        showFolderInfo(files);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        ToastUtils.showError(SafeBoxActivity.this, rootView, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return onSafeBoxLongClick(adapter, position);
    }

    /**
     * Dismisses the guide overlay and forwards a long press to the toolbar's first child, which in
     * private mode runs onUnlockLongPress.
     */
    private void onHighlightClick(View view) {
        Logger.d("highlight click");
        if (highlightHelper != null) {
            highlightHelper.dismiss();
        }
        toolbar.getChildAt(0).performLongClick();
    }


    /**
     * Refreshes the header name, email line and avatar from the current session, then reloads the
     * folder list. The reload is skipped once, right after a successful autoLogin.
     */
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
        presenter.refreshSafeBoxList();
    }

    /**
     * Handles expiry for probation (-1) and level-1 accounts only. Offline, the account expires
     * after three days without network once the end time has passed; online, the countdown text is
     * computed on the IO scheduler and read back.
     */
    protected void checkAccountExpiry() {
        if (isUserAbsent()) {
            return;
        }

        if (!(-1 == currentUser.getVipLevel() || 1 == currentUser.getVipLevel())) {
            return;
        }

        if (accountExpiredDialog != null && accountExpiredDialog.isShowing()) {
            accountExpiredDialog.dismiss();
        }

        // Once expiry has been processed, every later call goes straight to the superclass
        // handling.
        boolean expired = PrefUtils.getBoolean("account_process_expired", false);
        if (expired) {
            super.checkAccountExpiry();
            return;
        }

        // Offline: treat the account as expired once more than three days passed since the first offline check
        // and the VIP end time is over
        if (!NetworkUtils.isNetworkAvailable()) {
            // The first offline call only stores a timestamp; later calls measure from it.
            long lastCheck = PrefUtils.getLong("last_check_account_expired_no_network", 0L);
            if (lastCheck == 0L) {
                PrefUtils.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
            } else {
                long differ = System.currentTimeMillis() - lastCheck;
                if (differ > 0L) {
                    Logger.i("last check account expired differ: " + differ / 86400000L + " days");
                    // 259200000 ms is three days. A stamp taken four days earlier gives about
                    // 345600000, which passes as long as getVipEndTime is not in the future.
                    if (differ > 259200000L && currentUser.getVipEndTime() - System.currentTimeMillis() <= 0L) {
                        PrefUtils.putBoolean("account_process_expired", true);
                        super.checkAccountExpiry();
                    }
                } else {
                    // A negative difference means the clock moved backwards, so the stamp is
                    // reset.
                    PrefUtils.putLong("last_check_account_expired_no_network", System.currentTimeMillis());
                }
            }
            return;
        } else {
            // Any online call clears the offline stamp, so the three days are counted from the
            // start of the next offline stretch.
            PrefUtils.putLong("last_check_account_expired_no_network", 0L);
        }

        if (!AdFrequencyLimiter.check("last_check_account_expired_time", 1.0F)) {
            return;
        }

        ObservableHelper.create(go -> checkVipEndTime(go))
                .subscribeOn(IoScheduler.io())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(String result) {
                        // "-1" from the countdown formatter means the end time has passed.
                        if ("-1".equals(result)) {
                            PrefUtils.putBoolean("account_process_expired", true);
                            SafeBoxActivity.super.checkAccountExpiry();
                        } else {
                            // A probation account whose countdown has no day unit gets the
                            // probation header, provided no header or file load is pending.
                            if (!fileLoadPending && !isHeaderShown && -1 == currentUser.getVipLevel() && !result.contains(getString(R.string.day))) {
                                showProbationExpiringPopup();
                            } else if (1 == currentUser.getVipLevel() && result.contains(getString(R.string.day))) {
                                if (!AdFrequencyLimiter.check("last_check_advanced_account_about_to_expired", 3.0F)) {
                                    return;
                                }
                                // The number before the day unit is parsed: for a countdown of 7
                                // followed by the unit, the split gives "7 ", trim gives 7, and 7
                                // ≤ 10 shows the header.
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


    /**
     * Pre-fills the current name, shows the dialog, rebinds its positive button and opens the
     * keyboard on the field.
     */
    private void showRenameDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_rename, null);
        TextInputEditText nameTextInputEditText = (TextInputEditText) view.findViewById(R.id.rename_et);
        nameTextInputEditText.setText(currentFolder.getFolderName());

        AlertDialog dialog = showRenameDialog(view);

        bindPasswordDialog(nameTextInputEditText, dialog, currentFolder);

        KeyboardUtils.showKeyboard(nameTextInputEditText);
    }

    /**
     * A failed lookup or a null item ends the click. Otherwise the folder opens with a
     * shared-element transition from its cover.
     */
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

    /**
     * Runs tipEmailRecovery one second later.
     */
    private void showEmailRecoveryTipDelayed() {
        new Handler().postDelayed(() -> tipEmailRecovery(), 1000L);
    }

    /**
     * Item type 0 means grid and 1 means list, matching the cases in updateFolderItem.
     */
    private void setItemTypes(List<SafeBox> safeBoxList, int type) {
        for (SafeBox safeBox : safeBoxList) {
            safeBox.setItemType(type);
        }
    }

    /**
     * Folder menu option 0. Same flow as loadFileList, but it also records folderName from
     * currentFolder and reports errors in a snackbar.
     */
    private void loadFileInfos() {
        ObservableHelper.create(go -> queryFoldersList(go))
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<List<FileInfo>>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                        showProgress();
                    }

                    @Override
                    public void onNext(List<FileInfo> fileInfos) {
                        folderName = currentFolder.getFolderName();
                        SafeBoxActivity.this.files = fileInfos;
                        showFolderInfo(fileInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        ToastUtils.showSnackbar(SafeBoxActivity.this, toolbar, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Clicks on a row's child views open the same folder menu as a long press.
     */
    private void onSafeBoxItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSafeBoxLongClick(adapter, position);
    }


    /**
     * "Not now" on the free trial header: the flag is stored, so checkFreeUpdatePrompt will not
     * offer it again.
     */
    private void onFreeUpdateClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean("free_update_prompt", true);
    }

    /**
     * Files shared into the app arrive in "extra_file_infos", with optional folder paths. Passing
     * a null folder makes showFolderFiles ask the user to choose one.
     */
    private void handleShareIntent(Intent intent) {
        ArrayList<FileInfo> fileInfos = intent.getParcelableArrayListExtra("extra_file_infos");
        if (fileInfos != null) {
            Logger.v(" start process share files");
            ArrayList<String> folderpaths = intent.getStringArrayListExtra("extra_folder_paths");
            showFolderFiles(fileInfos, null, folderpaths);
        }
    }

    /**
     * Shows the fragment for a drawer position, creating and caching it on first use. The vault
     * list and its buttons are visible only on currentTab, and search is shown on positions 2 and
     * 3 or when searchEnabled is set.
     */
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
                // newInstance needs a public no-argument constructor. A failure is only logged,
                // and replace then receives a null fragment.
                newFragment = (Fragment) newFragmentClass.newInstance();
                fragments.put(position, newFragment);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_containers, newFragment)
                .commit();
    }

    /**
     * Records the pressed folder for the later menu actions and opens the menu. A folder with
     * files gets the operate_folder items, an empty one the shorter list, and true is returned so
     * the press is consumed.
     */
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
        this.columnCount = position;

        this.currentFolder = folderInfo;
        showFolderMenu(folderInfo, folderInfo.getFileCount() > 0);
        return true;
    }


    /**
     * SDK initialization callback: HyBid interstitials get no skip delay and muted video, and the
     * banner is built unless the activity is finishing.
     */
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

    /**
     * Opens the upgrade screen with "free_update_account" set and marks the prompt handled.
     */
    private void onFreeUpdateAccountClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean("free_update_prompt", true);
        Intent intent = new Intent(this, UpdateAccountActivity.class);
        intent.putExtra("free_update_account", true);
        startActivity(intent);
    }

    /**
     * Logs in with the stored credentials. Success refreshes currentUser, sets isBusy and posts
     * LoginEvent; failure shows the relogin dialog, whose "sure" button retries through
     * onDisguiseConfirm.
     */
    private void autoLogin() {
        try {
            BmobUser.loginByAccount(PrefUtils.getString("account_name", ""), PrefUtils.getString("account_password", ""), new LogInListener<MyUser>() {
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

    /**
     * The divider is created only once and reused, so repeated calls add the same instance.
     */
    private void setupItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new ItemDividerDecoration(this, 1, 70);
        }
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Above valid level 5 only InvalidAccountEvent is posted. Otherwise the invalid flag is stored
     * and the account is downgraded on the server.
     */
    private void handleInvalidAccount() {
        Logger.i("invalid order");
        if (currentUser.getValidAccountLevel() > 5) {
            EventBus.getDefault().post(new InvalidAccountEvent());
        } else {
            PrefUtils.putBoolean("invalid_account", true);
            downgradeAccount(currentUser);
        }
    }

    private boolean onDrawerItemLongClick(View view, int position, GuidePage drawerItem) {
        this.navigateToPosition(position, drawerItem);
        return true;
    }

    /**
     * Runs 500 ms after navigateToFragment closes the drawer. The toolbar title comes from the
     * entry's name when it is a DrawerItem, and the options menu is rebuilt for the new tab.
     */
    private void onDrawerItemSelected(GuidePage drawerItem, int position) {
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

    /**
     * Handles files shared in the launch intent and schedules the recovery-email tip. Called once
     * storage access is available.
     */
    private void processStartupIntent() {
        try {
            Intent intent = getIntent();
            handleShareIntent(intent);
            if (!PrefUtils.getBoolean("already_tip_email_recovery", false)) {
                showEmailRecoveryTipDelayed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the current folder. An empty folder is removed straight away; otherwise, after
     * confirmation, the files go to the recycler bin when that preference is on, or are deleted
     * outright. The last remaining folder cannot be removed.
     */
    private void moveFoldersToRecyclerBin() {
        if (adapter != null && adapter.getData().size() <= 1) {
            ToastUtils.showWarningSnackbar(this, rootView, getString(R.string.one_folder_hold_at_least));
        } else {
            ObservableHelper.create(this::queryFolderEntries)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new Observer<List<FileInfo>>() {
                        private void onRecyclerBinConfirmed(DialogInterface di, int i) {
                            if (PrefUtils.getBoolean("recycler_bin", true)) {
                                // The recycler bin holds at most 3000 files: 2500 new plus 600
                                // already recycled gives 3100, so the user is offered permanent
                                // deletion instead.
                                if (files.size() + DataManager.getInstance().countRecycledFiles() > 3000) {
                                    new AlertDialog.Builder(SafeBoxActivity.this).setTitle(R.string.waring).setMessage(R.string.recycler_bin_no_more_than_3000)
                                            .setPositiveButton(R.string.sure, this::onDeleteFoldersConfirmed)
                                            .setNegativeButton(R.string.cancel, null).create().show();

                                } else {
                                    moveToRecyclerBin("recycler_bin", true);
                                }
                            } else {
                                deleteSelectedFiles();
                            }
                        }

                        private void onDeleteFoldersConfirmed(DialogInterface di, int i) {
                            deleteSelectedFiles();
                        }

                        @Override
                        public void onNext(List<FileInfo> list) {
                            files = list;
                            if (list.size() == 0) {
                                removeFileItem();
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
                            ToastUtils.showError(SafeBoxActivity.this, rootView, e.toString());
                        }

                        @Override
                        public void onSubscribe(Action d) {
                            addDisposable(d);
                            showProgress();
                        }
                    });
        }
    }

    /**
     * Emits the files of currentFolder; subscribed on the IO scheduler by its caller.
     */
    private void queryFolders(RxEmitter go) throws Exception {
        go.onNext(DataManager.getInstance().getFilesInBox(currentFolder));
        go.onComplete();
    }

    /**
     * 展示高级版充值弹窗
     */
    private void showPremiumDialog() {
        // The discount dialog. isRatingShown stays true until dismissal, the positive button opens
        // the upgrade screen with "extra_discount", and the neutral button stores PROMOTION_SHOWN.
        if (isFinishing()) {
            return;
        }
        if (folderInfo != null && folderInfo.isShowing()) {
            return;
        }
        isRatingShown = true;
        new AlertDialog.Builder(this).setTitle(getString(R.string.join_premium)).setMessage(getString(R.string.join_premium_msg_discount_lifetime))
                .setPositiveButton(R.string.update_account, this::openUpdateAccount)
                .setNegativeButton(R.string.not_now, null)
                .setNeutralButton(getString(R.string.no_tip), SafeBoxActivity::setPromptDismissed)
                .setOnDismissListener(this::dismissPremiumDialog).create().show();
    }

    /**
     * Writes a partial user to the server with level 0, no end time and the valid level raised by
     * one (2 becomes 3). The locally held user is updated the same way whatever the result.
     */
    private void downgradeAccount(MyUser obj) {
        showProgress();
        MyUser user = new MyUser(null);
        user.setVipLevel(0);
        user.setValidAccountLevel(obj.getValidAccountLevel() + 1);
        user.setVipEndTime(0L);
        user.update(obj.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    Logger.i("Process account expired success");
                    PrefUtils.putBoolean("invalid_account", false);
                    refreshUserInfo();
                    EventDispatcher.getDefault().post(new AccountChangedEvent());
                } else {
                    Logger.e("Process account expired failed:" + e.toString());
                    // Error code 206 leads to a notice that the user must log in again.
                    if (206 == e.getErrorCode()) {
                        showAccountAbnormal(getString(R.string.need_login));
                    }
                }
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
        go.onNext(DataManager.getInstance().getFilesInBox(currentFolder));
        go.onComplete();
    }

    private void dismissPremiumDialog(DialogInterface dialog) {
        isRatingShown = false;
    }

    /**
     * With "exit_ask" on, the first back press only shows a hint, and a second press within 2000
     * ms exits; a press at +1500 ms exits, one at +2500 ms shows the hint again.
     */
    private void exitApp() {
        if (PrefUtils.getBoolean("exit_ask", true)
                && System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.showToast(getString(R.string.press_again_exit));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Setting "unlock" makes the next launch ask for the password; outside plain mode this
            // depends on "left_lock".
            if (isPlainMode) {
                PrefUtils.putBoolean("unlock", true);
            } else if (PrefUtils.getBoolean("left_lock", true)) {
                PrefUtils.putBoolean("unlock", true);
            }
            // Temporary files are deleted on exit only when the delete mechanism preference is 1.
            if (1 == PrefUtils.getInt("temp_file_delete_mechanism", 0)) {
                TempFileUtils.deleteTempFiles();
            }
            PrefUtils.putBoolean("exit_app", true);
            finish();
            goHome();
        }
    }

    private void queryFolderEntries(RxEmitter go) throws Exception {
        go.onNext(DataManager.getInstance().getFilesInBox(currentFolder));
        go.onComplete();
    }

    private static void setPromptDismissed(DialogInterface dialog, int which) {
        PrefUtils.putBoolean(PreferenceKeys.PROMOTION_SHOWN, true);
    }

    /**
     * Opens the folder with the cover image as the shared element.
     */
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
        // Firebase's fetchAndActivate result is true when newly fetched values were activated.
        // Only then is the promotion re-parsed and, unless blocked, offered on the UI thread.
        try {
            if (task.isSuccessful()) {
                boolean updated = (Boolean) task.getResult();
                Logger.i("Config params updated: " + updated);
                if (updated) {
                    Logger.i("Fetch, mDomain:" + remoteConfig.getString("domain"));
                    String promotionJson = remoteConfig.getString("promotion");
                    Logger.i("Fetch, mPromotion:" + promotionJson);
                    if (!TextUtils.isEmpty(promotionJson)) {
                        promotion = new Gson().fromJson(promotionJson, Promotion.class);
                        if (!promotionDisabled && !isRatingShown) {
                            // 尝试展示高级版促销活动弹窗
                            // 需要在主线程执行
                            runOnUiThread(this::checkPromotion);
                        }
                    }
                }
            } else {
                Logger.w("Fetch failed");
            }
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * Opens the upgrade screen with "extra_discount" set.
     */
    private void openUpdateAccount(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this, UpdateAccountActivity.class);
        intent.putExtra("extra_discount", true);//表明是否是限时折扣
        startActivity(intent);
    }

    /**
     * When the username equals the email, only the part before "@" is shown: "name@host" becomes
     * "name".
     */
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
        // Deletes each file's encrypted copy, if present, and its database row, and counts the
        // rows done. An exception stops the loop but the partial count is still emitted: with 5
        // files and a failure on the third, 2 is emitted.
        int index = 0;
        try {
            for (FileInfo fileInfo : files) {
                File encryptFile = new File(fileInfo.getEncryptPath());
                if (encryptFile.exists()) {
                    boolean success = encryptFile.delete();
                    Logger.d("delete encrypt file" + encryptFile.getName() + " is success: " + success);
                }
                DataManager.getInstance().deleteFileInfo(fileInfo.getId());
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        go.onNext(index);
        go.onComplete();
    }

    /**
     * "Never show" on the theme header.
     */
    private void dismissThemePrompt(View view) {
        removeHeaderAndHide();
        // 记住用户选择
        PrefUtils.putBoolean("colorful_theme_prompt", true);
    }


    /**
     * Moves the shared files list into the named destination on the IO scheduler. With
     * removeFolder true, the source folder's row is removed and a toast reports the count, in
     * singular form for 1.
     */
    void moveToRecyclerBin(String mode, boolean removeFolder) {
        ObservableHelper.create(go -> saveBoxes(mode, removeFolder, go))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onNext(Integer t) {
                        if (removeFolder) {
                            removeFileItem();
                            ToastUtils.showToast(getString(t == 1 ? R.string.move_one_file_to_recycler_bin_success : R.string.move_file_to_recycler_bin_success, t));
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgressDialog();
                        ToastUtils.show(getString(R.string.error_msg, e.toString()));
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                        showProgressDialog(getString(R.string.processing));
                    }
                });
    }

    /**
     * A fragment of another type at that key fails the cast, and null is returned.
     */
    RecyclerBinFragment getRecyclerBinFragment() {
        RecyclerBinFragment fragment;
        try {
            if (isPlainMode) {
                fragment = (RecyclerBinFragment) fragments.get(1);
            } else {
                fragment = (RecyclerBinFragment) fragments.get(4);
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            fragment = null;
        }
        return fragment;
    }

    /**
     * Logged-in users go to their account page, and everyone else to the welcome screen.
     */
    private boolean onAccountClick(View view, DrawerItem item, boolean isChecked) {
        Logger.trace();
        if ((currentUser = BmobUser.getCurrentUser(MyUser.class)) != null) {
            openActivity(AccountInfoActivity.class);
        } else {
            openActivity(WelcomeActivityN.class);
        }
        return true;
    }

    /**
     * "Try" on the theme header marks the prompt handled before opening the theme manager.
     */
    private void onThemeClick(View view) {
        removeHeaderAndHide();
        // 记住用户选择
        PrefUtils.putBoolean("colorful_theme_prompt", true);
        // 跳转到主题管理界面
        openActivity(ThemeManagerActivity.class);
    }

    /**
     * OK on the storage warning runs the recovery-email tip.
     */
    private void onPendingOperationConfirmed(DialogInterface dialog, int which) {
        tipEmailRecovery();
    }

    NoteFragment getNoteFragment() {
        NoteFragment noteFragment;

        try {
            noteFragment = (NoteFragment) fragments.get(3);
        } catch (Exception e) {
            noteFragment = null;
            Logger.e(e.toString());
        }
        return noteFragment;
    }

    /**
     * Shown 500 ms after the fifth launch. Like showPremiumDialog, it sets isRatingShown until
     * dismissed.
     */
    private void showPremiumDialog2() {
        if (isFinishing()) {
            return;
        }
        if (premiumDialog != null && premiumDialog.isShowing()) {
            return;
        }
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

    /**
     * "Read now" on the anti-lost header.
     */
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
     * Maps the "default_fragment" preference to a class: 1 is the browser, 2 the note, and
     * anything else the vault.
     */
    private Class getDefaultFragmentClass() {
        int defaultFragment = PrefUtils.getInt("default_fragment",
                0);
        Class defaultFragmentClass;
        switch (defaultFragment) {
            case 0:
                defaultFragmentClass = PlaceholderFragment.class;
                break;
            case 1:
                defaultFragmentClass = BrowserFragment.class;
                break;
            case 2:
                defaultFragmentClass = NoteFragment.class;
                break;
            default:
                defaultFragmentClass = PlaceholderFragment.class;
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

    /**
     * "Try" on the share header marks it handled and explains sharing in a dialog.
     */
    private void onShareFilesConfirmClick(View view) {
        removeHeaderAndHide();
        PrefUtils.putBoolean(KEY_SHARE_FILES_PROMPT, true);
        showShareTipDialog();
    }

    /**
     * Uses the saved avatar when it decodes, and the app icon otherwise.
     */
    private Bitmap getHeaderBitmap() {
        Bitmap bitmap = BitmapUtils.convert(
                BitmapFactory.decodeFile(PathUtils.getAvatarPath()));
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

    /**
     * Dismiss listener of the rating dialog; it clears the flag that showRateDialog set.
     */
    private void onAccountDialogDismiss(DialogInterface dialog) {
        isHeaderShown = false;
    }

    /**
     * Level 1 is advanced, 2 lifelong, 3 lifelong super and -1 probation; 0, -2 and any other
     * value count as free. Without a user it shows the login hint.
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
    private void ensureRecyclerBin(RxEmitter emitter) throws Exception {
        final List<SafeBox> all = DataManager.getInstance().getAllSafeBoxes();
        // Null and empty lists both count as a first open.
        final boolean isFirstOpen = all == null || all.size() <= 0;
        if (isFirstOpen && !DataManager.getInstance()
                .isSafeBoxExists("recycler_bin")) {
            final SafeBox box = new SafeBox();
            box.setAccount(AppUtils.getDeviceId());
            box.setMockSpace(mockSpace);
            box.setFolderName("recycler_bin");
            box.setSortIndex(-1);
            DataManager.getInstance().saveSafeBox(box);
        }
        emitter.onNext(isFirstOpen);
        emitter.onComplete();
    }

    /**
     * Rejects an empty name or one that already exists, which includes the unchanged name. It
     * renames the in-memory box, moves the files on a plain background thread and updates the row
     * without waiting for that thread.
     */
    private void renameFolder(TextInputEditText editText,
                              final SafeBox safeBox,
                              AlertDialog dialog,
                              @SuppressWarnings("unused") View view) {
        final String newFolderName = editText.getText().toString();
        if (newFolderName.isEmpty()) {
            showInputError(editText, getString(R.string.input_folder_name));
            return;
        }
        final boolean exist = DataManager.getInstance()
                .isFolderExists(newFolderName);
        if (exist) {
            showInputError(editText, getString(R.string.folder_already_exist));
            return;
        }
        final String folderName = safeBox.getFolderName();
        safeBox.setFolderName(newFolderName);
        new Thread(() -> renameFolderInDb(folderName, newFolderName, safeBox))
                .start();
        updateFolderItem(safeBox, newFolderName);
        dialog.dismiss();
    }

    /**
     * Cancel on the rating dialog counts only when it was opened automatically (true from
     * maybeShowReputationDialog); the menu entry passes false. A count of 0 becomes 1.
     */
    private static void incrementReputationDialogCount(boolean isPremiumDialog,
                                                       DialogInterface dialog2, int which2) {
        if (isPremiumDialog) {
            final int times = PrefUtils
                    .getInt(KEY_GIVE_REPUTATION_DIALOG_APPEAR_TIMES,
                            0) + 1;
            PrefUtils.putInt(KEY_GIVE_REPUTATION_DIALOG_APPEAR_TIMES,
                    times);
        }
    }

    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this::onRemoteConfigFetched);
    }

    /**
     * Emits the formatted countdown to the end time; checkAccountExpiry reads "-1" as expired.
     */
    private void checkVipEndTime(RxEmitter emitter) throws Exception {
        emitter.onNext(FormatUtils.formatCountdown(currentUser.getVipEndTime()));
        emitter.onComplete();
    }

    /**
     * Files are moved to the new folder name before the renamed box is saved.
     */
    private static void renameFolderInDb(String oldFolderName,
                                         String newFolderName,
                                         SafeBox safeBox) {
        DataManager.getInstance().moveFolderFiles(oldFolderName, newFolderName);
        DataManager.getInstance().saveSafeBox(safeBox);
    }

    /**
     * Ratings below five never reach the store: after a 500 ms wait the app records that the user
     * rated and thanks them.
     */
    private void onRateClick(DialogInterface dialog, int which) {
        if (ratingStars != 5) {
            showProgressDialog(getString(R.string.please_wait));
            new Handler().postDelayed(this::onReputationGiven, 500L);
        } else {
            AppUtils.openGooglePlayMarket(SafeBoxActivity.this, toolbar,
                    false, false);
            ToastUtils.show(getString(R.string.thanks_five_star));
        }
    }

    /**
     * Encryption type 2, the default, encrypts directly. Any other type goes through the
     * presenter, and only if the target box exists.
     */
    private void encryptFilesToBox(List<FileInfo> fileInfos, String targetFolder,
                                   List<String> filePaths) {
        final int encryptFileProcessType = PrefUtils.getInt(
                "encrypt_file_process_type",
                2);
        if (2 == encryptFileProcessType) {
            encryptFilesToBoxDirect(fileInfos, targetFolder, filePaths);
        } else {
            selectedBox = DataManager.getInstance().findSafeBox(targetFolder);
            if (selectedBox == null) {
                return;
            }
            selectedFolder = selectedBox.getFolderName();
            selectedFilePath = null;
            presenter.encryptFiles(
                    fileInfos, selectedFolder, null, false,
                    encryptFileProcessType, false, filePaths);
        }
    }

    private void onRateDialogDismiss(DialogInterface dialog) {
        isPlainMode = false;
    }

    private void rateApp() {
        removeFileItem();
    }

    /**
     * Storing "gave_reputation" stops the automatic rating dialog and switches the menu to its
     * variant without the rate item.
     */
    private void onReputationGiven() {
        dismissProgressDialog();
        PrefUtils.putBoolean("gave_reputation", true);
        ToastUtils.show(getString(R.string.thank_feedback));
    }

    /**
     * Deletes the shared files list on the IO scheduler, then removes the folder row and reports
     * the count, in singular form for 1.
     */
    void deleteSelectedFiles() {
        ObservableHelper.create(emitter -> deleteEncryptFiles(emitter))
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Integer>() {

                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                        showProgressDialog(getString(R.string.processing));
                    }

                    @Override
                    public void onNext(Integer count) {
                        removeFileItem();
                        ToastUtils.show(
                                count == 1
                                        ? getString(R.string.delete_one_file_success)
                                        : (getString(
                                        R.string.delete_multi_file_success,
                                        count)));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        dismissProgressDialog();
                        ToastUtils.show(
                                getString(R.string.error_msg, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Neutral button of the promotion dialog: this campaign stays hidden until a promotion with a
     * higher id arrives.
     */
    private static void onNeverAskAgainClick(DialogInterface dialog, int which) {
        PrefUtils.putBoolean(PreferenceKeys.PREF_PROMOTION_DISMISSED,
                true);
    }

    /**
     * Index of the folder menu item: 0 opens info, 1 removes to the recycler bin, 2 renames, 3
     * deletes, 4 sets a cover. True is returned in every case.
     */
    private boolean onFolderOptionSelected(SafeBox safeBox,
                                           MaterialDialog dialog,
                                           View view,
                                           int which,
                                           CharSequence text) {
        Logger.d("which: " + which + " ,text: " + text);
        switch (which) {
            case 0:
                loadFileInfos();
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

    /**
     * Cancel on the permission dialog closes the screen after a toast.
     */
    private void onOpenFaqClick(DialogInterface dialog, int which) {
        ToastUtils.showRes(R.string.necessary_permissions_msg3);
        finish();
    }

    /**
     * Builds the drawer's account header with one profile item, logged-out or logged-in, over the
     * saved primary colour; tapping it runs onAccountClick.
     */
    private DrawerHeader buildUserMenu() {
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

    /**
     * Opens the upgrade screen with the current static promotion and "extra_sale" set.
     */
    private void openUpdateAccountWithPromotion(DialogInterface dialog, int which) {
        final Intent intent = new Intent(SafeBoxActivity.this,
                UpdateAccountActivity.class);
        intent.putExtra("extra_sale", true);
        intent.putExtra("extra_promotion", promotion);
        startActivity(intent);
    }

    /**
     * Runs 2 seconds after onCreate. It skips while a premium dialog, plain mode or either
     * permission dialog is active, so the promotion does not open on top of them.
     */
    private void checkPromotionSafely() {
        if (isRatingShown) {
            return;
        }
        try {
            if (isPlainMode
                    || (necessaryPermissionsDialog != null
                    && necessaryPermissionsDialog.isShowing())
                    || (permissionDialog != null
                    && permissionDialog.isShowing())) {
                return;
            }
            checkPromotion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets faqOpened before opening the localized help page, so onResume checks storage access
     * again when the user comes back.
     */
    private void onOpenFaqClickAndMark(DialogInterface dialog, int which) {
        faqOpened = true;
        AppUtils.openWebPage(SafeBoxActivity.this,
                AppUtils.pickLocalizedText("https://docs.example/faq_r_zh.md",
                        "https://docs.example/faq_r.md"));
    }

  // Drawer entries depend on the online state, private mode and the user's VIP level.
  private GuidePage[] buildDrawerItems() {
    // All four selectable icons take the saved accent colour; updateDrawerIconColor repaints them
    // when the accent changes.
    int colorAccent = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
    Drawable selectedIcon = getResources().getDrawable(R.mipmap.ic_drawer_safe_box_selected);
    selectedIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    Drawable selectedBrowserIcon = getResources().getDrawable(R.mipmap.ic_drawer_browser_selected);
    selectedBrowserIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    Drawable selectedNoteIcon = getResources().getDrawable(R.mipmap.ic_drawer_note_selected);
    selectedNoteIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    Drawable selectedRecycleBinIcon = getResources().getDrawable(R.mipmap.ic_drawer_recycle_bin_selected);
    selectedRecycleBinIcon.setColorFilter(colorAccent, PorterDuff.Mode.SRC_ATOP);
    // Fetched once; later calls reuse the cached user.
    if (bmobUser == null) {
      bmobUser = BmobUser.getCurrentUser(MyUser.class);
    }
    boolean isNightMode = AppUtils.isNightMode();
    if (!isOffline){
      if (AppUtils.alwaysTrue()){
        // The ternaries nest as private mode ? (premium ? A : B) : (premium ? C : D). Premium
        // means level 2 or 3, or "vault_premium_account"; premium variants leave out the upgrade
        // entry, and non-private variants add "my apps" as id 6.
        return isPrivateMode
            ? bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel()) || PrefUtils.getBoolean("vault_premium_account", false)
            ? new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting)
                .setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about)
                .setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    // Each dark theme switch stores "night_mode" and posts NightModeEvent so the
                    // theme can follow.
                    PrefUtils.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false)}
            : new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode).setOnCheckedChangeListener(new SwitchListener() {
              @Override
              public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                PrefUtils.putBoolean("night_mode", isChecked);
                EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
              }
            }).setShowArrow(false),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)}
            : bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel()) || PrefUtils.getBoolean("vault_premium_account", false)
            ? new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PrefUtils.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                })
                .setShowArrow(false),

        }
            : new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night).setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PrefUtils.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)};
      }
      else if (isPrivateMode) {
        // Here premium means level 2 or 3 only; the "vault_premium_account" preference is not
        // checked.
        return bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel()) ?
            new GuidePage[]{
                new ItemBuilder().setId(1)
                    .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                    .setTint(colorAccent).setSelectedIcon(selectedIcon),
                new ItemBuilder().setId(2)
                    .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                    .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
                new ItemBuilder().setId(3)
                    .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                    .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
                new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                    .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                    .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
                new DividerItem(),
                new ItemBuilder().setId(ITEM_SETTING)
                    .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
                new ItemBuilder().setId(ITEM_ABOUT)
                    .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
                new SwitchItemBuilder().setTitle(R.string.dark_theme)
                    .setIconRes(R.mipmap.ic_drawer_night)
                    .setChecked(isNightMode)
                    .setOnCheckedChangeListener(new SwitchListener() {
                      @Override
                      public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                        PrefUtils.putBoolean("night_mode", isChecked);
                        EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                      }
                    }).setShowArrow(false)}
            :
            new GuidePage[]{
                new ItemBuilder().setId(1)
                    .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                    .setTint(colorAccent).setSelectedIcon(selectedIcon),
                new ItemBuilder().setId(2)
                    .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                    .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
                new ItemBuilder().setId(3)
                    .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                    .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
                new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                    .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                    .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
                new DividerItem(),
                new ItemBuilder().setId(ITEM_SETTING)
                    .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
                new ItemBuilder().setId(ITEM_ABOUT)
                    .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
                new SwitchItemBuilder().setTitle(R.string.dark_theme)
                    .setIconRes(R.mipmap.ic_drawer_night)
                    .setChecked(isNightMode).setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PrefUtils.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false),
                new DividerItem(),
                new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                    .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)};
      }
      else if (bmobUser != null && (2 == bmobUser.getVipLevel() || 3 == bmobUser.getVipLevel())) {
        return new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night)
                .setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PrefUtils.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false)};
      }
      else {
        return new GuidePage[]{
            new ItemBuilder().setId(1)
                .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
                .setTint(colorAccent).setSelectedIcon(selectedIcon),
            new ItemBuilder().setId(2)
                .setTitle(R.string.browser).setIconRes(R.mipmap.ic_drawer_browser)
                .setTint(colorAccent).setSelectedIcon(selectedBrowserIcon),
            new ItemBuilder().setId(3)
                .setTitle(R.string.note).setIconRes(R.mipmap.ic_drawer_note)
                .setTint(colorAccent).setSelectedIcon(selectedNoteIcon),
            new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
                .setIconRes(R.mipmap.ic_drawer_recycle_bin)
                .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon),
            new DividerItem(),
            new ItemBuilder().setId(6)
                .setTitle(R.string.my_apps).setIconRes(R.mipmap.ic_drawer_my_myapps).setShowArrow(false),
            new ItemBuilder().setId(ITEM_SETTING)
                .setTitle(R.string.setting).setIconRes(R.mipmap.ic_drawer_setting).setShowArrow(false),
            new ItemBuilder().setId(ITEM_ABOUT)
                .setTitle(R.string.about).setIconRes(R.mipmap.ic_drawer_about).setShowArrow(false),
            new SwitchItemBuilder().setTitle(R.string.dark_theme)
                .setIconRes(R.mipmap.ic_drawer_night).setChecked(isNightMode)
                .setOnCheckedChangeListener(new SwitchListener() {
                  @Override
                  public void onSwitchChanged(GuidePage item, CompoundButton buttonView, boolean isChecked) {
                    PrefUtils.putBoolean("night_mode", isChecked);
                    EventDispatcher.getDefault().post(new NightModeEvent(isChecked));
                  }
                }).setShowArrow(false),
            new DividerItem(),
            new ItemBuilder().setId(ITEM_UPDATE_ACCOUNT)
                .setTitle(R.string.update_account).setIconRes(R.mipmap.ic_drawer_update_account).setShowArrow(false)};
      }
    }
    else {
      // The offline drawer has only ids 1 and 4; the browser and note entries do not exist in it.
      return new GuidePage[]{new ItemBuilder().setId(1)
          .setTitle(R.string.safe_box).setIconRes(R.mipmap.ic_drawer_safe_box)
          .setTint(colorAccent).setSelectedIcon(selectedIcon),
          new ItemBuilder().setId(4).setTitle(R.string.recycle_bin)
              .setIconRes(R.mipmap.ic_drawer_recycle_bin)
              .setTint(colorAccent).setSelectedIcon(selectedRecycleBinIcon)};
    }
  }

    /**
     * Reads the SDK's current session, not the currentUser field, and counts any level of 1 or
     * more.
     */
    public static boolean isVip(){
        MyUser currentUser = BmobUser.getCurrentUser(MyUser.class);
        return currentUser != null && currentUser.getVipLevel() >= 1;
    }

    /**
     * Used 500 ms after a new box is added, so the new last row comes into view.
     */
    private void scrollToBottom() {
        mRecyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Grant button of the permission dialog. A denial marked "never ask" opens system settings;
     * any other denial shows the dialog again with the same wording flag.
     */
    private void requestAllFilesAccess(boolean hint, DialogInterface dialog, int which) {
        PermissionRequester2.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .listener(new PermissionListener() {
                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
                        if (allGranted) {
                            processStartupIntent();
                            presenter.loadSafeBoxes();
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean neverAsk) {
                        if (neverAsk) {
                            ToastUtils.show(getString(R.string.grant_permission_on_settings));
                            try {
                                PermissionRequester2.openSettings(SafeBoxActivity.this, deniedPermissions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showPermissionDialog(hint);
                        }
                    }
                });
    }

    /**
     * Fills currentUser from the session when empty, and reports whether it is still null.
     */
    private boolean isUserAbsent() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        return currentUser == null;
    }

    /**
     * Both subscriptions are registered with addDisposable, so they are released with the
     * activity's other disposables.
     */
    private void observeThemeChanges() {
        addDisposable(Aesthetic.get().colorAccent().subscribe(this::applyAccentColor));
        addDisposable(Aesthetic.get().colorPrimary().subscribe(this::updateDrawerHeaderColor));
    }


    /**
     * Premium prompts by launch count, skipped for restricted users: launch 5 shows the benefits
     * dialog, launches 10–12 the discount dialog, and 30 or more the discount dialog once. An
     * active promotion suppresses the first two: a count of 11 with no promotion and nothing shown
     * yet opens the discount dialog.
     */
    private void checkLaunchPromotion() {
        boolean restrictedUser = AppUtils.isRestrictedUser();
        int launchTimes = PrefUtils.getInt("app_used_times", 0);
        Logger.info("launchTimes: " + launchTimes);
        if (!restrictedUser && launchTimes > 4) {
            if (launchTimes == 5) {
                if (promotion != null && "1".equals(promotion.getFlag())) return;
                new Handler().postDelayed(this::showPremiumDialog2, 500);
            } else if (launchTimes >= 10 && launchTimes < 13) {
                if (promotion != null && "1".equals(promotion.getFlag())) return;
                if (!PrefUtils.getBoolean(PreferenceKeys.PROMOTION_SHOWN, false)) {
                    showPremiumPopup();
                }
            } else if (launchTimes >= 30) {
                if (!PrefUtils.getBoolean(PreferenceKeys.PROMOTION_SHOWN, false)) {
                    PrefUtils.putBoolean(PreferenceKeys.PROMOTION_SHOWN, true);
                    showPremiumPopup();
                }
            }
        }
    }

    /**
     * Anti-lost header with a single "read now" action.
     */
    private void showReadNowPopup() {
        contentView = getLayoutInflater().inflate(R.layout.hv_anti_lost, (ViewGroup) mRecyclerView.getParent(), false);
        TextView readNowTv = contentView.findViewById(R.id.read_now_tv);
        readNowTv.setTextColor(accentColor);
        readNowTv.setOnClickListener(this::onAntiLostClick);
        showHeaderView();
    }

    /**
     * Theme header: "try" opens the theme manager and "never show" stores the flag.
     */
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

    /**
     * Delays the discount dialog by 500 ms.
     */
    private void showPremiumPopup() {
        new Handler().postDelayed(this::showPremiumDialog, 500);
    }

    private void dismissIfHidden() {
        if (intruderBadge != null && !intruderBadge.isShown() && !drawerLocked) {
            intruderBadge.dismiss();
        }
    }

    /**
     * The tab switch waits 500 ms after the drawer closes, and reads the targetClass that
     * navigateToPosition has just set.
     */
    private void navigateToFragment(int which, GuidePage item) {
        drawer.close();
        new Handler().postDelayed(() -> onDrawerItemSelected(item, which), 500);
    }

    /**
     * Users at level 2 or 3 never see the gift dialog.
     */
    private void showGiftDialog() {
        if (currentUser == null) {
            currentUser = BmobUser.getCurrentUser(MyUser.class);
        }
        if (currentUser != null && (2 == currentUser.getVipLevel() || 3 == currentUser.getVipLevel()))
            return;

        new AlertDialog.Builder(this)
                .setTitle(R.string.gift)
                .setMessage(R.string.gift_tip)
                .setPositiveButton(R.string.update_now, this::onUpdateAccountConfirm)
                .setNegativeButton(R.string.not_now, null)
                .create().show();
    }

    /**
     * Circles the first child of anchorContainer with the "get_in" guide. A tap on the highlight
     * runs onHighlightClick, and showOnce decides whether the guide can appear again.
     */
    private void showGuideOverlay(boolean showOnce) {
        ClickDialogConfig config2 = new ClickDialogConfig.Builder()
                .setClickListener(this::onHighlightClick).build();

        HighlightBuilder highlight = HighlightBuilder.create()
                .setAnchor(anchorContainer.getChildAt(0), Highlight.HighlightShape.CIRCLE, config2)
                .setAutoDismiss(false)
                .setLayout(R.layout.guide_open)
                .setCallback(this::setHighlightHelper);
        GuideBuilder.with(this)
                .setTag("get_in")
                .setShowOnce(showOnce)
                .setHighlight(highlight).show();
    }

    /**
     * Disguise header: "enable now" opens the fake icon settings, and "never show" only stores the
     * flag.
     */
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

    /**
     * Not cancelable, so the user must choose; "sure" retries the login through onDisguiseConfirm.
     */
    private void showReloginDialog() {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.please_relogin)
                .setPositiveButton(R.string.sure, this::onDisguiseConfirm)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Intruder header: "view now" opens the intruder photos, and "not now" clears the flag.
     */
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

    /**
     * From Android 11 (R), all-files access is required, and the launch intent is handled once it
     * is held. Before that, write access is requested through the permission builder, where
     * closing finishes the screen.
     */
    private void checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                processStartupIntent();
            } else {
                // A missing start time marks a first install on R, which gets the
                // necessary-permissions dialog; the flag is never cleared in the shown code.
                long firstUseTime = PrefUtils.getLong("app_start_time", 0L);
                if (0L == firstUseTime)
                    PrefUtils.putBoolean("first_installed_r", true);

                if (PrefUtils.getBoolean("first_installed_r", false)) {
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

    /**
     * Probation header: "update" opens the upgrade screen and "not now" just removes the header.
     */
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

    /**
     * The first call builds and shows the necessary-permissions dialog. Later calls dismiss it and
     * show the general permission dialog in its Android 11 wording.
     */
    private void showNecessaryPermissionsDialog() {
        if (necessaryPermissionsDialog == null) {
            necessaryPermissionsDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.necessary_permissions)
                    .setMessage(R.string.necessary_permissions_msg)
                    .setPositiveButton(R.string.grant, this::requestStoragePermission)
                    .setNegativeButton(R.string.cancel, this::onExitClick)
                    .setCancelable(false)
                    .create();
            necessaryPermissionsDialog.show();
        } else {
            if (necessaryPermissionsDialog.isShowing()) necessaryPermissionsDialog.dismiss();
            showPermissionDialog(true);
        }
    }


    /**
     * Built once, so the wording chosen on the first call stays for later calls. Grant requests
     * access, "more detail" opens the help page and cancel closes the screen.
     */
    private void showPermissionDialog(boolean isAndroid11) {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.necessary_permissions)
                    .setMessage(isAndroid11 ? R.string.necessary_permissions_msg4 : R.string.necessary_permissions_msg2)
                    .setPositiveButton(R.string.grant, (dialog, which) -> requestAllFilesAccess(isAndroid11, dialog, which))
                    .setNegativeButton(R.string.more_detail, (d, i3) -> onOpenFaqClickAndMark(d, i3))
                    .setNeutralButton(R.string.cancel, (dialog, which) -> onOpenFaqClick(dialog, which))
                    .setCancelable(false)
                    .create();
            permissionDialog.show();
        } else if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * Opens the rating dialog with nothing selected. The value -1 is
     * DialogInterface.BUTTON_POSITIVE; that button stays disabled and half transparent until a
     * star is tapped. isHeaderShown blocks header prompts until the dialog is dismissed.
     */
    private void showRateDialog(boolean accountUpdated) {
        ratingStars = 0;
        View view = createRateDialogView();
        ratingDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.rate_pivacysafe)
                .setMessage(R.string.rate_us_msg)
                .setView(view)
                .setPositiveButton(R.string.to_rate, (dialog, p2) -> onRateClick(dialog, p2))
                .setNegativeButton(R.string.cancel, (dialog, which) -> incrementReputationDialogCount(accountUpdated, dialog, which))
                .setOnDismissListener(d -> onAccountDialogDismiss(d))
                .setCancelable(false)
                .show();
        // the rate button stays disabled until a rating is chosen
        ratingDialog.getButton(-1).setClickable(false);
        ratingDialog.getButton(-1).setAlpha(0.5f);
        isHeaderShown = true;
    }


    /**
     * Share header: "try" explains sharing and "never show" stores the flag.
     */
    private void setupShareFilesView() {
        contentView = getLayoutInflater().inflate(R.layout.hv_share_files, (ViewGroup) mRecyclerView.getParent(), false);
        TextView txtTry = contentView.findViewById(R.id.try_tv);
        TextView txtNever = contentView.findViewById(R.id.never_show_tv);

        txtTry.setTextColor(accentColor);
        txtNever.setTextColor(accentColor);

        txtTry.setOnClickListener(this::onShareFilesConfirmClick);
        txtNever.setOnClickListener(this::onSharePromptClick);
        showHeaderView();
    }

    /**
     * The dialog_share_files layout shows how to share files into the app.
     */
    private void showShareTipDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip)
                .setMessage(R.string.share_tip_msg)
                .setView(R.layout.dialog_share_files)
                .setPositiveButton(R.string.roger, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Not cancelable; OK leads on to the recovery-email tip.
     */
    private void showStorageWarning() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.waring)
                .setMessage(R.string.storage_not_available_msg)
                .setPositiveButton(R.string.sure, (dialog, which) -> onPendingOperationConfirmed(dialog, which))
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * The pressed row must contain img_cover, which becomes the shared element under the
     * transition_photos name.
     */
    private void startActivityWithTransition(View fromView, Intent intent) {
        ImageView ivCover = fromView.findViewById(R.id.img_cover);
        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this, ivCover, getString(R.string.transition_photos)).toBundle());
    }

    /**
     * Uses drawer without a null check, so it must run only after the drawer is built.
     */
    private void refreshUserInfo() {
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

    /**
     * Recolours the selected icons of ids 1 to 4. Browser and note are looked up with null checks
     * because the offline drawer lacks them.
     */
    private void updateDrawerIconColor(final Integer newCol) {
        if (drawer != null) {
            Logger.d("update drawer icon color!");
            Drawable d = getResources().getDrawable(R.mipmap.ic_drawer_safe_box_selected);
            d.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);
            Drawable browserIcon = getResources().getDrawable(R.mipmap.ic_drawer_browser_selected);
            browserIcon.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);
            Drawable b = getResources().getDrawable(R.mipmap.ic_drawer_recycle_bin_selected);
            b.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);
            Drawable nt = getResources().getDrawable(R.mipmap.ic_drawer_note_selected);
            nt.setColorFilter(newCol, PorterDuff.Mode.SRC_ATOP);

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
            if (noteItem != null) {
                drawer.updateItem(noteItem);
            }
            drawer.updateItem(recycleBinItem);
        }
    }

    /**
     * A folder may hold at most 3000 files: 200 new files into a folder of 2900 gives 3100, shows
     * the warning and stops. If counting throws, the import goes ahead.
     */
    @Override
    protected void doEncryptToPath(List<FileInfo> selFiles, String folder, boolean isValid,
                                   List<String> invalidFilePaths) {
        try {
            long totalFiles = selFiles.size()
                    + DataManager.getInstance().countFilesInBox(DataManager.getInstance().findSafeBox(folder));
            if (totalFiles > 3000) {
                ToastUtils.showSnackbar(getString(R.string.no_more_than_3000_files_folder));
                Logger.d("totalSize: " + totalFiles);
                return;
            }
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
        // isValid moves the shared files into the folder; otherwise the selection is encrypted
        // into it.
        if (isValid) {
            moveToRecyclerBin(folder, false);
        } else {
            encryptFilesToBox(selFiles, folder, invalidFilePaths);
        }
    }

    @Override
    protected void doEncryptToSafeBox(List<FileInfo> selFiles, SafeBox safeBox, boolean isValid,
                                    List<String> invalidFilePaths) {
        if (isValid) {
            moveToRecyclerBin(safeBox.getFolderName(), false);
        } else {
            // A null selection means a box was just created: it is added to the list and scrolled
            // to after 500 ms.
            if (selFiles == null) {
                adapter.addData(safeBox);
                final SafeBoxActivity self = this;
                new Handler().postDelayed(() -> self.scrollToBottom(), 500);
            } else {
                // Only the selection size is checked here, not the files already in the box.
                long totalSize = selFiles.size();
                if (totalSize > 3000) {
                    ToastUtils.showSnackbar(getString(R.string.no_more_than_3000_files_folder));
                    Logger.d("totalSize: " + totalSize);
                } else {
                    encryptFilesToBox(selFiles, safeBox.getFolderName(), invalidFilePaths);
                }
            }
        }
    }

    /**
     * Encrypts with an explicit type through the presenter, but only into a box that exists.
     */
    @Override
    protected void encryptWithType(List<FileInfo> selFiles, String path, int type, List<String> invalidFilePaths) {
        selectedBox = DataManager.getInstance().findSafeBox(path);
        if (selectedBox == null) {
            return;
        }
        selectedFolder = selectedBox.getFolderName();
        selectedFilePath = null;
        presenter.encryptFiles(selFiles, selectedFolder, null, false, type, false, invalidFilePaths);
    }

    /**
     * An empty folder name asks the user to choose one. A named folder that does not exist yet is
     * created with the next sort index, and with an item type that follows the saved view mode (2
     * gives the grid type 0, anything else 1).
     */
    @Override
    protected void showFolderFiles(List<FileInfo> selFiles, String folder, List<String> invalidFilePaths) {
        if (TextUtils.isEmpty(folder)) {
            chooseFolder(false, selFiles, invalidFilePaths);
        } else {
            if (!DataManager.getInstance().isSafeBoxExists(folder)) {
                //create a new safe box
                int index = DataManager.getInstance().getNextFolderSortIndex();
                SafeBox safeBox = new SafeBox(folder, index, FileUtils.getAccountName(), DataManager.isMockSpace());
                int defaultViewMode = PrefUtils.getInt("view_mode_safe_box",
                        AppUtils.isRestrictedUser() ? 1 : 2);
                safeBox.setItemType(defaultViewMode != 2 ? 1 : 0);
                DataManager.getInstance().saveSafeBox(safeBox);
            }
            selectedFolder = folder;
            selectedBox = DataManager.getInstance().findSafeBox(selectedFolder);
            super.showFolderFiles(selFiles, folder, invalidFilePaths);
        }
    }

    /**
     * Sets up remote config and reads the promotion from it.
     */
    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600L)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            fetchRemoteConfig();
            String promotionStr = remoteConfig.getString("promotion");
            if (!TextUtils.isEmpty(promotionStr)) {
                Gson gsonParser = new Gson();
                promotion = gsonParser.fromJson(promotionStr, Promotion.class);
            }
        } catch (Exception ex) {
            Logger.e(ex.toString());
        }
    }

  /**
   * Binds loaded boxes. An empty result after an earlier retry still binds, so the empty view
   * appears.
   */
  @Override
  public void onSafeBoxesLoaded(List<SafeBox> safeBoxes) {
    if (isFinishing()) {
      return;
    }

    // An empty first result triggers one reload before the empty view is shown.
    if (safeBoxes == null || safeBoxes.size() == 0) {
      if (isFirstLoad) {
        isFirstLoad = false;
        presenter.loadSafeBoxes();
        Logger.error("reload data");
        return;
      }
    }
    setupRecyclerView();

    // One column means list mode, which also runs the lost-database check.
    if (1 == layoutManager.getSpanCount()) {
      checkLostFileDatabase();
      setItemTypes(safeBoxes, 1);
    } else {
      setItemTypes(safeBoxes, 0);
    }

    adapter.setNewData(safeBoxes);
    adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
    // After an aborted device migration, every box is saved again and AccountChangedEvent is
    // posted with this task's id before the flag is cleared.
    if (PrefUtils.getBoolean("device_migration_abort", false)) {
      Logger.debug("DEVICE_MIGRATION_ABORT!!!!! update safebox infos");
      for (SafeBox safeBox : safeBoxes) {
        DataManager.getInstance().saveSafeBox(safeBox);
      }
      AppEventBus.getDefault().post(new AccountChangedEvent(getTaskId()));
      PrefUtils.putBoolean("device_migration_abort", false);
    }
  }

  /**
   * A pending exit relaunches the splash screen. A pending unlock with unlock enabled opens the
   * gesture or number lock screen, asking it to return to the running activity. Otherwise all
   * foreground activities close; this one finishes on every path.
   */
  public void exitOrUnlock() {
    //启动后台解锁界面
    if (PrefUtils.getBoolean("exit_app", false)) {
      PrefUtils.putBoolean("exit_app", false);
      startActivity(new Intent(this, SplashActivity.class));
    } else if (PrefUtils.getBoolean("unlock", false) && PrefUtils.getBoolean("open_unlock", true)) {
      if (AppUtils.isGestureUnlockMode()) {
        Intent intent = new Intent(this, GesturePasswordActivityN.class);
        intent.putExtra("extra_return_to_running_activity", true);
        startActivity(intent);
      } else {
        Intent intent = new Intent(this, NumberPasswordActivityN.class);
        intent.putExtra("extra_return_to_running_activity", true);
        startActivity(intent);
      }
    } else {
      ForegroundActivity.closeAll(this);
    }
    finish();
  }

  @Override
  public void hideProgress() {
    super.hideProgress();
    mProgressGroup.setVisibility(View.GONE);
  }

  /**
   * The first failure retries at once, and later failures are reloaded on the next onResume.
   */
  @Override
  public void onLoadError(String message) {
    super.onLoadError(message);

    if (isFirstLoad) {
      isFirstLoad = false;
      presenter.loadSafeBoxes();
      Logger.error("reload data");
    } else {
      isDataReloadPending = true;
    }
  }

  /**
   * Inflates the free trial header view and shows it.
   */
  protected void showFreeTrialDialog() {
    freeUpdateView = getLayoutInflater().inflate(R.layout.hv_free_update, (ViewGroup) mRecyclerView.getParent(), false);
    TextView freeTrailTv = freeUpdateView.findViewById(R.id.free_trial_tv);
    TextView notNoeTv = freeUpdateView.findViewById(R.id.not_now_tv);
    freeTrailTv.setTextColor(accentColor);
    notNoeTv.setTextColor(accentColor);
    freeTrailTv.setOnClickListener(this::onFreeUpdateAccountClick);
    notNoeTv.setOnClickListener(this::onFreeUpdateClick);
    // The view becomes contentView so that showHeaderView installs it.
    contentView = freeUpdateView;
    showHeaderView();
  }

  protected void showFreeUpdateTip() {
    showFreeTrialDialog();
  }

  /**
   * Order: restore the expiry flag, start ads, read the accent, clear "exit_app" for normal
   * launches, add the divider, ensure the drawer exists, set up remote config with a 2-second
   * promotion check, then check storage access.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      Logger.debug("savedInstanceState: IS_NOT_SHOW_TIP_DIALOG");
      accountExpiredHandled = savedInstanceState.getBoolean("is_not_show_tip_dialog");
    }

    //先初始化广告
    if (AdConfig.isAdsAllowed()) {
      initAds();
    }

    accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
    if (!isPrivateMode && !isLaunchedFromSplash) {
      PrefUtils.putBoolean("exit_app", false);
    }

    setupItemDecoration();
    // initViews built the drawer when it applied the default page or the theme's colour
    if (drawer == null) {
      showBottomSheet();
    }

    if (!AppUtils.isRestrictedUser()) {
      initRemoteConfig();
      new Handler().postDelayed(this::checkPromotionSafely, 2000L);
    }
    checkStoragePermissions();
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void initViews() {
    hideSortModeDrag = PrefUtils.getBoolean("app_hide_sort_mode_drag", false);
    isSelectionMode = false;
    toolbar.setTitle(R.string.safe_box);
    currentUser = BmobUser.getCurrentUser(MyUser.class);

    // Here ads are destroyed only for level 1 or more combined with getF() above 0.
    boolean vip = currentUser != null && currentUser.getVipLevel() >= 1 && currentUser.getF() > 0;
    if (vip) {
      destroyAds();
    }

    // Automatic login happens only when there is no session but both credentials are stored;
    // offline, the relogin dialog is shown instead.
    if (null == currentUser && !TextUtils.isEmpty(PrefUtils.getString("account_name", ""))
        && !TextUtils.isEmpty(PrefUtils.getString("account_password", ""))) {
      if (NetworkUtils.isNetworkAvailable()) {
        autoLogin();
      } else {
        showReloginDialog();
      }
    }
    isViewInitialized = true;
    if (!isPrivateMode) {
      presenter.loadSafeBoxes();
    }

    updateLayout();
    observeThemeChanges();
    currentTab = isLaunchedFromSplash ? 0 : 1;
    if (isLaunchedFromSplash) {
      fabAdd.setVisibility(View.GONE);
      fabMenu.setVisibility(View.GONE);
    }
    mSearchView.setCursorDrawable(R.drawable.cursor_et);
    if (isRootLevel) {
      new Handler().postDelayed(this::refresh, 300L);
    }
    // A stored default of 4 is treated as the vault.
    int defaultFragment = PrefUtils.getInt("default_fragment", 0);
    if (defaultFragment == 4) {
      defaultFragment = 0;
    }

    if (!isLaunchedFromSplash && !isPrivateMode && defaultFragment != 0) {
      // The preference index is one less than the drawer position: 1 (browser) opens position 2.
      switchTab(defaultFragment + 1, getDefaultFragmentClass());
      // the drawer marks the page and the title names it, so the vault's menu stays off it
      if (drawer == null) {
        showBottomSheet();
      }
      drawer.showGuideAt(defaultFragment + 1);
      toolbar.setTitle(((DrawerItem) drawer.getDrawerItem(defaultFragment + 1)).getName().getText(this));
    }

    if (!isPrivateMode) {
      toolbar.setNavigationIcon(R.mipmap.ic_action_home);
    } else {
      toolbar.getChildAt(0).setOnLongClickListener(this::onUnlockLongPress);
    }
  }

  /**
   * Creates the banner with the controller's ad unit and the banner_height dimension, and starts
   * loading. The container becomes visible when an ad loads, unless ads are off or bannerHidden is
   * set.
   */
  protected void setupBannerAd() {
    if (AdConfig.isAdsAllowed()) {
      //初始化banner广告
      adView = new MaxAdView(InterstitialAdController.getAdUnitId(), SafeBoxActivity.this);
      int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
      adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
      adView.setBackgroundColor(getResources().getColor(R.color.transparent));
      ViewGroup bannerContainer = (ViewGroup) this.findViewById(R.id.banner_unit);

      //加载banner
      bannerContainer.addView(adView);
      adView.loadAd();
      adView.setListener(new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {
          Logger.debug("onBannerExpanded");
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
          Logger.info("onBannerLoaded");
          if (SafeBoxActivity.this.isFinishing()) {
            return;
          }
          if (bannerContainer != null && AdConfig.isAdsAllowed() && !bannerHidden) {
            bannerContainer.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void onAdClicked(MaxAd ad) {
          Logger.debug("onBannerClicked");
          InterstitialAdController.recordBannerClick();
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
          Logger.debug("onBannerCollapsed");
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
          Logger.info("onBannerAdDisplayed");
        }

        @Override
        public void onAdHidden(MaxAd ad) {
          Logger.info("onBannerAdHidden");
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
          Logger.error("onBannerFailed:" + error.toString());
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
          Logger.debug("onBannerAdDisplayFailed");
        }
      });
    }
  }

  protected void destroyAds() {
    if (AdConfig.isAdsAllowed()) {
      return;
    }
    if (adView != null) {
      adView.setVisibility(View.GONE);
      adView.stopAutoRefresh();
      adView.destroy();
    }

    if (interstitialAd != null) {
      interstitialAd.destroy();
    }
  }

  /**
   * Single-choice menu titled with the current folder's name, preselecting the first item and
   * tinted with the saved accent colour; the choice is handled by onFolderOptionSelected.
   */
  protected void showFolderMenu(final SafeBox safeBox, boolean hasChildren) {
    new MaterialDialog.Builder(this)
        .title(currentFolder.getFolderName())
        .items(getResources().getStringArray(hasChildren ? R.array.operate_folder : R.array.operate_folder_child_empty))
        .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> onFolderOptionSelected(safeBox, dialog1, itemView, which, text))
        .positiveText(getString(R.string.sure))
        .negativeText(getString(R.string.cancel))
        .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
        .negativeColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
        .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
        .show();
  }

  /**
   * The vault menu is inflated only on the vault tab. The variant with the rate item is used until
   * the user has rated.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (isPrivateMode) {
      return super.onCreateOptionsMenu(menu);
    }
    Logger.trace();

    int safeBoxId = drawer.getCurrentSafeBoxId();

    if (currentTab == safeBoxId) {
      boolean gaveReputation = PrefUtils.getBoolean("gave_reputation", false);
      getMenuInflater().inflate(gaveReputation ? R.menu.menu_safe_box : R.menu.menu_safe_box_rate, menu);
    }
    return true;
  }

  @Override
  public void onDataChanged() {
    super.onDataChanged();
    ActivityNotifier.notifyDataChanged(this);
  }

  /**
   * Back is handled by the first match: root level finishes, then open search, the drawer guide,
   * the floating menu, recycler bin edit mode, note selection, and finally the double-press exit.
   */
  @Override
  public void onBackPressed() {
    if (isRootLevel) {
      finish();
      return;
    }

    if (mSearchView != null && mSearchView.isSearchOpen()) {
      mSearchView.closeSearch();
      return;
    }

    RecyclerBinFragment recyclerBinFragment = getRecyclerBinFragment();
    NoteFragment noteFragment = getNoteFragment();

    if (drawer != null && drawer.isGuideShowing()) {
      drawer.dismissGuide();
    } else if (fabMenu != null && fabMenu.isOpened()) {
      fabMenu.close();
    } else if (recyclerBinFragment != null && recyclerBinFragment.editMode) {
      recyclerBinFragment.exitEditMode();
    } else if (noteFragment != null && noteFragment.selectMode) {
      noteFragment.clearSelectMode();
    } else exitApp();
  }

    @Override
    public void onEmptyState() {}

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfoList) {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_box;
    }

    /**
     * Unless the drawer is locked, "exit_app" is set so that the next exitOrUnlock starts from the
     * splash screen.
     */
    @Override
    protected void onDestroy() {

        Logger.debug("Destroying helper.");


        if (!drawerLocked && !PrefUtils.getBoolean("exit_app", false)) {
            PrefUtils.putBoolean("exit_app", true);
        }


        super.onDestroy();

        App.setRunning(false);

        if (adView != null)
            adView.destroy();
    }

    /**
     * RefreshEvent only offers the anti-lost header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        checkAntiLostPrompt();
    }

    /**
     * Files shared while the activity is running arrive through here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleShareIntent(intent);
    }

    /**
     * Refreshes the header for the logged-out state, drops ads and shows a completion dialog when
     * the event asks for it.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        updateDrawerHeader();

        destroyAds();

        if (event.shouldRedirect()) {
            showChangeDataCompletedDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PasswordResetEvent event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);

        refreshUserInfo();

        destroyAds();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountChangedEvent event) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        refreshUserInfo();
    }

    /**
     * Swaps in the new avatar; requires the drawer to exist.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderChangedEvent event) {
        ImageView headerView = (ImageView) drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_current);
        if (headerView != null) {
            headerView.setImageBitmap(getHeaderBitmap());
        }
    }

    /**
     * Ignored while eventEnabled is false.
     */
    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        if (!eventEnabled)
            return;

        super.onEvent(event);
    }

    /**
     * Reloads only for this task's events or relaunches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskEvent event) {
        Logger.info("event taskId:" + event.getTaskId());
        Logger.info("taskId: " + getTaskId());

        if (event.getTaskId() == getTaskId() || event.isRelaunch()) {
            presenter.loadSafeBoxes();
        }
    }

    /**
     * No thread mode is given, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    public void onEvent(ReadEvent event) {
        checkAccountValidity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvalidAccountEvent event) {
        handleInvalidAccount();
        ToastUtils.showHint(R.string.invalid_account);
    }

    /**
     * The flag is saved in onSaveInstanceState and restored in onCreate.
     */
    @Subscribe
    public void onEvent(AccountExpiredEvent event) {
        accountExpiredHandled = true;
        handleAccountExpired(event.isForced());
    }

    /**
     * Shows a progress dialog for the duration of a database upgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DatabaseUpgradeEvent event) {
        if (event.isUpgrading) {
            showProgressDialog(getString(R.string.upgrading_database));
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Hides the banner and stops its refresh without destroying it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdHideEvent event) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.stopAutoRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                RecyclerBinFragment fragment = getRecyclerBinFragment();

                NoteFragment noteFragment = getNoteFragment();

                // Returning false leaves home to the fragment in edit or select mode instead of
                // opening the drawer.
                if ((fragment != null && fragment.editMode) || (noteFragment != null && noteFragment.selectMode)) {
                    return false;
                }

                if (drawer != null && !drawer.isOpen()) {
                    drawer.open();
                }
                break;

            case R.id.sort:

                // Sorting and switching view mode do nothing when there are no folders.
                if (adapter != null && adapter.getData().size() <= 0)
                    return true;

                openActivity(SortSafeBoxActivity.class);
                break;

            case R.id.view_mode:

                if (adapter != null && adapter.getData().size() <= 0)
                    return true;

                toggleViewMode();
                break;

            case R.id.rate:
                showRateDialog(false);
                break;

            case R.id.new_folder:
                createFolder(null, false, null);
                break;

            case R.id.info:
                showInformationDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Tells onResume that the activity was paused in between.
     */
    @Override
    protected void onPause() {
        super.onPause();

        isFirstStart = true;
    }

    /**
     * The view-mode title names the mode a tap would switch to: one column shows "grid", otherwise
     * "linear".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isLocked)
            return super.onPrepareOptionsMenu(menu);

        Logger.logMenuState();
        super.onPrepareOptionsMenu(menu);

        Logger.debug("mDrawer.getCurrentSelectedPosition(): " + drawer.getCurrentSelectedPosition());

        if (currentTab == drawer.getCurrentSelectedPosition()) {
            MenuItem item = menu.findItem(R.id.view_mode);

            if (item != null) {
                if (1 == layoutManager.getSpanCount()) {
                    item.setTitle(R.string.grid);
                } else {
                    item.setTitle(R.string.linear);
                }
            }
        }

        return true;
    }

    /**
     * A chain of checks, each able to stop the rest, runs in a fixed order: banner repair, a
     * pending reload, the share prompt, then account checks and prompts.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            isFirstStart = false;

            if (faqOpened)
                checkStoragePermissions();

            // With an unlock pending and the screen not locked, nothing else runs.
            if (!isLocked && PrefUtils.getBoolean("open_unlock", true) && PrefUtils.getBoolean("unlock", false))
                return;

            Logger.info("current system time: " + System.currentTimeMillis());

            // Offline, only the paid-status and intruder check runs.
            if (!NetworkUtils.isNetworkAvailable()) {
                checkVipStatus();
                return;
            }

            try {

                // A banner is built here when the SDK finished initialising without one being
                // built.
                if (adView == null) {

                    if (AppLovinSdk.getInstance(this).isInitialized()) {
                        if (!adInitialized) {
                            setupBannerAd();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }

            if (isDataReloadPending && !isLocked) {
                presenter.loadSafeBoxes();

                isDataReloadPending = false;
            }

            if (drawerLocked)
                return;

            checkSharePrompt();

            if (isLocked)
                return;

            // appOpenCount must be fresh before the prompts that read it.
            appOpenCount = getAppUsageDays();
            checkAccountValidity();
            maybeShowDisguiseAdvice();

            // These prompts run only while the share prompt has not been handled.
            if (!PrefUtils.getBoolean("share_files_prompt", false)) {
                checkFreeUpdatePrompt();
                checkColorfulThemePrompt();
                checkAccountExpiry();
                checkLaunchPromotion();
            }

            maybeShowReputationDialog();
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // With the drawer open, the current header is made fully transparent.
        if (drawer != null && drawer.isOpen() && emptyView != null && contentView != null) {
            contentView.setAlpha(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the expiry flag across re-creation; onCreate reads it back under the same key.
        outState.putBoolean("is_not_show_tip_dialog", accountExpiredHandled);
    }

}
