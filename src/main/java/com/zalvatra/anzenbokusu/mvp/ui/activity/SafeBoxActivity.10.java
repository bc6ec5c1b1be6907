package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import java.util.List;
import unnamed.InterstitialAdController;
import unnamed.AdConfig;
import unnamed.ForegroundActivity;
import unnamed.AccountChangedEvent;
import unnamed.AppUtils;
import unnamed.AppEventBus;
import unnamed.SafeDataManager;
import unnamed.GuideHelper;
import unnamed.PreferenceStore;
import unnamed.Logger;
import unnamed.ActivityGuard;

public class SafeBoxActivity extends BaseSafeBoxActivity {
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  @BindView(R.id.progress_group)
  LinearLayout mProgressGroup;

  @BindView(R.id.search_view)
  MaterialSearchView mSearchView;

  public GuideHelper drawer;

  public static int ITEM_HOME = 11;
  public static int ITEM_UPDATE_ACCOUNT = 10;
  public static int ITEM_ABOUT = 8;
  public static int ITEM_SETTING = 7;

  SafeBoxAdapter adapter;

  MaxAdView adView;
  private int currentTab = 1;
  private int accentColor;
  private View freeUpdateView;
  private int ratingStars;
  private MyUser currentUser;

  private WrapContentGridLayoutManager layoutManager;

  /**
   * Restored from the saved instance state under "is_not_show_tip_dialog".
   */
  private boolean accountExpiredHandled;

  /**
   * True until the first empty or failed load has triggered a reload.
   */
  private boolean isFirstLoad = true;

  /**
   * True if UI should not display the sort item.
   */
  private boolean hideSortModeDrag;

  private boolean isRootLevel;

  private boolean isViewInitialized;

  private boolean isDataReloadPending;

  private Class targetClass;
  public static boolean bannerHidden = false;

  public boolean isLaunchedFromSplash;

  @Override
  public void onSafeBoxesLoaded(List<SafeBox> safeBoxes) {
    // A load can finish after the activity has started closing, so the result is dropped to keep
    // from touching views that are being torn down.
    if (isFinishing()) {
      return;
    }

    // An empty first result triggers one reload before the empty view is shown.
    if (safeBoxes == null || safeBoxes.size() == 0) {
      // The flag is cleared before reloading, so a second empty result falls through and shows the
      // empty view instead of reloading again.
      if (isFirstLoad) {
        isFirstLoad = false;
        presenter.loadSafeBoxes();
        Logger.error("reload data");
        return;
      }
    }
    setupRecyclerView();

    // A span count of 1 means list layout. Only then is the lost-file database checked, and items
    // get type 1. Grid layout uses type 0.
    if (1 == layoutManager.getSpanCount()) {
      checkLostFileDatabase();
      setItemTypes(safeBoxes, 1);
    } else {
      setItemTypes(safeBoxes, 0);
    }

    adapter.setNewData(safeBoxes);
    adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
    // After an aborted device migration, every loaded box is saved again and an account-changed
    // event is posted with this task id. The flag is cleared only after that, so the resave runs
    // once per abort.
    if (PreferenceStore.getBoolean("device_migration_abort", false)) {
      Logger.debug("DEVICE_MIGRATION_ABORT!!!!! update safebox infos");
      for (SafeBox safeBox : safeBoxes) {
        SafeDataManager.getInstance().saveSafeBox(safeBox);
      }
      AppEventBus.getDefault().post(new AccountChangedEvent(getTaskId()));
      PreferenceStore.putBoolean("device_migration_abort", false);
    }
  }

  /**
   * Each branch ends in finish(). The user returns to the splash screen, goes to an unlock screen,
   * or has all foreground activities closed.
   */
  public void exitOrUnlock() {
    //启动后台解锁界面
    if (PreferenceStore.getBoolean("exit_app", false)) {
      PreferenceStore.putBoolean("exit_app", false);
      startActivity(new Intent(this, SplashActivity.class));
    } else if (PreferenceStore.getBoolean("unlock", false) && PreferenceStore.getBoolean("open_unlock", true)) {
      if (AppUtils.isUnlockModeNone()) {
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
    mProgressGroup.setVisibility(View.GONE);
  }

  @Override
  public void onLoadError(String message) {
    super.onLoadError(message);

    // Only the first failed load retries. Later failures just set isDataReloadPending.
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
    // The header is inflated against the recycler's parent without being attached. Both actions
    // take the accent color.
    freeUpdateView = getLayoutInflater().inflate(R.layout.hv_free_update, (ViewGroup) mRecyclerView.getParent(), false);
    TextView freeTrailTv = freeUpdateView.findViewById(R.id.free_trial_tv);
    TextView notNoeTv = freeUpdateView.findViewById(R.id.not_now_tv);
    freeTrailTv.setTextColor(accentColor);
    notNoeTv.setTextColor(accentColor);
    freeTrailTv.setOnClickListener(this::onFreeUpdateClick);
    notNoeTv.setOnClickListener(this::onFreeUpdateAccountClick);
    showHeaderView();
  }

  protected void showFreeUpdateTip() {
    setFreeUpdateVisible(true);
  }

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

    accentColor = PreferenceStore.getInt("accent_color", getResources().getColor(R.color.colorAccent));
    // "exit_app" is reset only for a normal launch: not private mode and not from the splash
    // screen.
    if (!isPrivateMode && !isLaunchedFromSplash) {
      PreferenceStore.putBoolean("exit_app", false);
    }

    setupItemDecoration();
    initLayout();

    if (!AppUtils.isRestrictedUser()) {
      showTipDialog();
      // The first tip is posted 2000 ms later. Restricted users see neither the tip dialog nor
      // this tip.
      new Handler().postDelayed(this::showFirstTip, 2000L);
    }
    checkStoragePermissions();
  }

  @Override
  @SuppressLint("RestrictedApi")
  public void initViews() {
    hideSortModeDrag = PreferenceStore.getBoolean("app_hide_sort_mode_drag", false);
    isSelectionMode = false;
    toolbar.setTitle(R.string.safe_box);
    currentUser = BmobUser.getCurrentUser(MyUser.class);

    // VIP state needs a logged-in user with vip level at least 1 and getF() above zero.
    boolean vip = currentUser != null && currentUser.getVipLevel() >= 1 && currentUser.getF() > 0;
    if (vip) {
      applyVipState();
    }

    // Auto-login is tried only when no user is logged in and both the saved name and password are
    // non-empty. Without a network, the relogin dialog is shown instead.
    if (null == currentUser && !TextUtils.isEmpty(PreferenceStore.getString("account_name", ""))
        && !TextUtils.isEmpty(PreferenceStore.getString("account_password", ""))) {
      if (ActivityGuard.isNetworkAvailable()) {
        autoLogin();
      } else {
        showReloginDialog();
      }
    }
    isViewInitialized = true;
    ITEM_HOME--;
    ITEM_UPDATE_ACCOUNT--;
    ITEM_ABOUT--;
    ITEM_SETTING--;
    if (!isPrivateMode) {
      presenter.loadSafeBoxes();
    }

    updateLayout();
    observeThemeChanges();
    // The tab is 0 when launched from the splash screen and 1 otherwise. onCreateOptionsMenu
    // compares it with the drawer's id.
    currentTab = isLaunchedFromSplash ? 0 : 1;
    if (isLaunchedFromSplash) {
      fabAdd.setVisibility(View.GONE);
      fabMenu.setVisibility(View.GONE);
    }
    mSearchView.setCursorDrawable(R.drawable.cursor_et);
    // At root level, the refresh is posted 300 ms later.
    if (isRootLevel) {
      new Handler().postDelayed(this::refresh, 300L);
    }
    int defaultFragment = PreferenceStore.getInt("default_fragment", 0);
    // A stored default of 4 is treated as 0, so no tab switch happens. Other values map to tab
    // value + 1, so a stored 2 opens tab 3.
    if (defaultFragment == 4) {
      defaultFragment = 0;
    }

    if (!isLaunchedFromSplash && !isPrivateMode && defaultFragment != 0) {
      switchTab(defaultFragment + 1, getDefaultFragmentClass());
      if (drawer != null) {
        drawer.showGuideAt(defaultFragment + 1);
      }
    }

    if (!isPrivateMode) {
      toolbar.setNavigationIcon(R.mipmap.ic_action_home);
    } else {
      // In private mode, a long press on the toolbar's first child goes to onUnlockLongPress.
      toolbar.getChildAt(0).setOnLongClickListener(this::onUnlockLongPress);
    }
  }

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
          // A banner can load after the activity starts finishing. The container is shown only if
          // ads are still allowed and bannerHidden is false.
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

  protected void destroyAdsInternal() {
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

  protected void showFolderMenu(final SafeBox safeBox, boolean hasChildren) {
    // The item list depends on hasChildren, and the first item is preselected. The title comes
    // from currentFolder, not from safeBox.
    new MaterialDialog.Builder(this)
        .title(currentFolder.getFolderName())
        .items(getResources().getStringArray(hasChildren ? R.array.operate_folder : R.array.operate_folder_child_empty))
        .itemsCallbackSingleChoice(0, (dialog1, itemView, which, text) -> onFolderOptionSelected(safeBox, dialog1, itemView, which, text))
        .positiveText(getString(R.string.sure))
        .negativeText(getString(R.string.cancel))
        .positiveColor(PreferenceStore.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
        .negativeColor(PreferenceStore.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
        .widgetColor(PreferenceStore.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
        .show();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    if (isPrivateMode) {
      return super.onCreateOptionsMenu(menu);
    }
    Logger.trace();

    int safeBoxId = drawer.getCurrentSafeBoxId();

    // The menu is inflated only when currentTab equals the drawer's current safe box id. The rate
    // variant stays until "gave_reputation" is set. The method returns true even when nothing is
    // inflated.
    if (currentTab == safeBoxId) {
      boolean gaveReputation = PreferenceStore.getBoolean("gave_reputation", false);
      getMenuInflater().inflate(gaveReputation ? R.menu.menu_safe_box : R.menu.menu_safe_box_rate, menu);
    }
    return true;
  }

  @Override
  public void onDataChanged() {
    super.onDataChanged();
    ActivityNotifier.notifyDataChanged(this);
  }

  @Override
  public void onBackPressed() {
    // Back handling, in order: a root-level screen finishes, and an open search closes. After
    // that, each press undoes only the first of these that applies: guide, fab menu, recycler bin
    // selection, note edit. If none applies, the app exits.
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
    } else if (fabMenu != null && fabMenu.Wwwwwwwwwwwwwwww()) {
      fabMenu.Wwwwwwwwwwwwwwwwww();
    } else if (recyclerBinFragment != null && recyclerBinFragment.selectionMode) {
      recyclerBinFragment.clearSelection();
    } else if (noteFragment != null && noteFragment.isEditing) {
      noteFragment.cancelEdit();
    } else exitApp();
  }

}
