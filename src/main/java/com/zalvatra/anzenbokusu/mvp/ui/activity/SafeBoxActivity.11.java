package com.zalvatra.anzenbokusu.mvp.ui.activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import cn.bmob.v3.BmobUser;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import unnamed.AccountChangedEvent;
import unnamed.SafeBoxHelper;
import unnamed.InvalidAccountEvent;
import unnamed.ReadEvent;
import unnamed.Subscribe;
import unnamed.PathUtils;
import unnamed.PasswordResetEvent;
import unnamed.GuideHelper;
import unnamed.DatabaseUpgradeEvent;
import unnamed.TaskEvent;
import unnamed.LogoutEvent;
import unnamed.MessageEvent;
import unnamed.PreferenceStore;
import unnamed.RefreshEvent;
import unnamed.AccountExpiredEvent;
import unnamed.Logger;
import unnamed.AdHideEvent;
import unnamed.HintUtils;
import unnamed.HeaderChangedEvent;

/**
 * Main safe box screen. It reacts to account, ad, task and database events and runs a chain of
 * checks and prompts on each resume.
 */
public class SafeBoxActivity extends BaseSafeBoxActivity {

    public GuideHelper drawer;
    public boolean drawerLocked;
    SafeBoxAdapter adapter;
    MaxAdView adView; // banner ad

    private long appOpenCount;

    private MyUser currentUser;

    private boolean adInitialized;

    private WrapContentGridLayoutManager layoutManager;

    private SafeBoxHelper currentHelper;

    private boolean isDataReloadPending;

    private boolean faqOpened;

    private int pendingCount;

    // Drawer position of the safe box page
    private int currentTab = 1;

    private boolean isFirstStart;

    @Override
    public void onEmptyState() {}

    @Override
    public void onFilesLoaded(List<FileInfo> fileInfoList) {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_box;
    }

    @Override
    protected void onDestroy() {

        Logger.debug("Destroying helper.");

        if (currentHelper != null)
            currentHelper.destroy();

        // Records "exit_app" only while the drawer is unlocked, and writes it only if it is not
        // already true.
        if (!drawerLocked && !PreferenceStore.getBoolean("exit_app", false)) {
            PreferenceStore.putBoolean("exit_app", true);
        }


        super.onDestroy();

        App.setRunning(false);

        if (adView != null)
            adView.destroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        checkAntiLostPrompt();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleShareIntent(intent);
    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeaderChangedEvent event) {
        ImageView headerView = (ImageView) drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_current);
        if (headerView != null) {
            headerView.setImageBitmap(getHeaderBitmap());
        }
    }

    @Override
    @Subscribe
    public void onEvent(MessageEvent event) {
        // While eventEnabled is false, message events are dropped here and never reach the base
        // handler.
        if (!eventEnabled)
            return;

        super.onEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TaskEvent event) {
        Logger.info("event taskId:" + event.getTaskId());
        Logger.info("taskId: " + getTaskId());

        // Refreshes only for events aimed at this activity's task, or for relaunch events, so
        // events from other tasks are ignored.
        if (event.getTaskId() == getTaskId() || event.isRelaunch()) {
            dataHelper.refreshData();
        }
    }

    @Subscribe
    public void onEvent(ReadEvent event) {
        checkAccountValidity();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InvalidAccountEvent event) {
        handleInvalidAccount();
        HintUtils.showHint(R.string.invalid_account);
    }

    private boolean accountExpiredHandled;

    @Subscribe
    public void onEvent(AccountExpiredEvent event) {
        // This flag is written into the saved state under "is_not_show_tip_dialog".
        accountExpiredHandled = true;
        handleAccountExpired(event.isForced());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DatabaseUpgradeEvent event) {
        if (event.isUpgrading) {
            showUpgradeMessage(getString(R.string.upgrading_database));
        } else {
            hideUpgradeMessage();
        }
    }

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

                // While the recycle bin or note fragment is in edit mode, the home button neither
                // opens the drawer nor counts as handled.
                if ((fragment != null && fragment.isEditing) || (noteFragment != null && noteFragment.isEditing)) {
                    return false;
                }

                if (drawer != null && !drawer.isOpen()) {
                    drawer.open();
                }
                break;

            case R.id.sort:

                // With an empty list the click is used up without doing anything. A null adapter
                // does not block it.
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
                showRatingPrompt(false);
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

    @Override
    protected void onPause() {
        super.onPause();

        // Stays true from pause until the next onResume clears it.
        isFirstStart = true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (isLocked)
            return super.onPrepareOptionsMenu(menu);

        Logger.logMenuState();
        super.onPrepareOptionsMenu(menu);

        Logger.debug("mDrawer.getCurrentSelectedPosition(): " + drawer.getCurrentSelectedPosition());

        // Only the safe box tab updates this title. A span count of 1 means the list is linear, so
        // the item offers the grid.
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

    @Override
    protected void onResume() {
        super.onResume();

        try {
            isFirstStart = false;

            if (faqOpened)
                checkStoragePermissions();

            // When the screen is unlocked and both the "open_unlock" (default true) and "unlock"
            // (default false) preferences are set, every step below is skipped.
            if (!isLocked && PreferenceStore.getBoolean("open_unlock", true) && PreferenceStore.getBoolean("unlock", false))
                return;

            Logger.info("current system time: " + System.currentTimeMillis());

            // With no network, only the VIP status is checked. Ads, pending reloads and prompts
            // wait for a later resume.
            if (!PathUtils.isNetworkAvailable()) {
                checkVipStatus();
                return;
            }

            try {

                // The banner is built at most once, after the ad SDK has finished initialising. A
                // failure here is only logged, so the rest of the resume still runs.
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

            // A reload requested while locked is kept pending until a resume happens in the
            // unlocked state.
            if (isDataReloadPending && !isLocked) {
                dataHelper.reloadData();

                isDataReloadPending = false;
            }

            if (drawerLocked)
                return;

            checkSharePrompt();

            if (isLocked)
                return;

            appOpenCount = computeOpenCount();
            checkAccountValidity();
            maybeShowDisguiseAdvice();

            // These prompts are held back while "share_files_prompt" is set.
            if (!PreferenceStore.getBoolean("share_files_prompt", false)) {
                checkFreeUpdatePrompt();
                checkColorfulThemePrompt();
                checkAccountExpiry();
                checkStartupPrompt();
            }

            finishResumeChecks();
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // Reached only when the checks above finish or throw. Every early return skips this
        // dimming.
        if (drawer != null && drawer.isOpen() && emptyView != null && contentView != null) {
            contentView.setAlpha(0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the account-expired state across recreation of the activity.
        outState.putBoolean("is_not_show_tip_dialog", accountExpiredHandled);
    }

}
