/*
 * Abstract base screen that fixes the startup order for every subclass: onCreate applies night
 * mode, builds the dependency component, optionally sets FLAG_SECURE, inflates the layout, binds
 * views, then calls initInjector, attachPresenter, initViews, initData and initListeners, starts
 * the presenter and finally sets up the toolbar. onResume launches the lock screen unless the
 * screen or its state is exempt. It also gates advanced features behind the VIP check, keeps one
 * progress dialog that is rebuilt whenever the wanted cancelability changes, and loads
 * interstitial ads with retry backoff. It handles expired accounts through the Bmob user APIs.
 * onDestroy releases the ad, presenter, disposables and event listeners.
 */
package com.zalvatra.anzenbokusu.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.UpdateListener;

import com.afollestad.aesthetic.AestheticActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ForgetPasswordActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BasePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.NumberPasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutCameraActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UnlockThemeActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UpdateAccountActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UseInstructionsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebViewActivity;

import java.util.concurrent.TimeUnit;

import unnamed.AdFrequencyLimiter;
import unnamed.AdConfig;
import unnamed.InterstitialAdController;
import unnamed.ActivityComponentContract;
import unnamed.ContextModule;
import unnamed.DisposableBag;
import unnamed.Action;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.AccountDegradedEvent;
import unnamed.ActivityComponent;
import unnamed.ActivityLifecycleHelper;
import unnamed.EventDispatcher;
import unnamed.AppUtils;
import unnamed.AppEventBus;
import unnamed.DataManager;
import unnamed.PasswordResetEvent;
import unnamed.SettingsResetEvent;
import unnamed.AccountChangedEvent;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import unnamed.LocaleWrapper;
import unnamed.LocaleConfig;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import unnamed.LockStateEvent;
import unnamed.Logger;
import unnamed.EventListener;

/**
 * T is the presenter type; subclasses supply the layout by overriding getLayoutResId or
 * getLayoutId and fill the empty hook methods near the end of the class.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AestheticActivity {

    protected boolean isBusy;
    /**
     * Subclasses set this to keep onResume from launching the lock screen.
     */
    protected boolean skipUnlockCheck;
    /**
     * Set true only in onAdLoaded when the ad reports ready; reset on load failure and when the ad
     * is hidden; read by canShowInterstitial.
     */
    protected boolean isInterstitialReady;
    protected MaxInterstitialAd interstitialAd;
    protected AlertDialog alertDialog;
    protected ProgressDialog progressDialog;
    public boolean isUnlocked;
    /**
     * When true, onBackPressed ignores the back key entirely.
     */
    protected boolean blockBackPress;
    private EventDispatcher eventDispatcher;
    /**
     * Both names point at the same R.id.toolbar view, assigned right after setContentView.
     */
    protected Toolbar toolbar, mToolbar;
    public T presenter;
    /**
     * onDestroy falls back to mPresenter, then basePresenter, when presenter is null, so whichever
     * field a subclass fills still gets onDestroy.
     */
    protected T mPresenter, basePresenter;
    /**
     * Built lazily once in checkAccountExpiry and reused, so its title and buttons reflect the
     * account state at first build.
     */
    protected AlertDialog accountExpiredDialog;
    /**
     * Cached Bmob user, refreshed by isFreeAccount, showAccountUpdateSuccess and
     * checkAccountExpiry; downgradeExpiredAccount needs it non-null for its objectId.
     */
    private MyUser currentUser;
    protected ActivityComponentContract activityComponent, mActivityComponent;
    /**
     * Both disposal containers are created lazily by the addDisposable overloads and disposed in
     * onDestroy only if created.
     */
    private DisposableBag disposables;
    private CompositeDisposable rxDisposables;
    protected boolean hideToolbarTitle = false;
    protected boolean showBackNavigation = true;
    /**
     * Counts consecutive interstitial load failures to size the retry delay; reset to 0 on a
     * successful load.
     */
    private int adRetryCount = 0;
    /**
     * Records whether the current progressDialog was built cancelable, so the show methods know
     * when to rebuild it rather than reuse it.
     */
    private boolean progressCancelable;


    /**
     * Downgrades the current user on the server; currentUser must already be set, as
     * checkAccountExpiry does before calling this.
     */
    private void downgradeExpiredAccount() {
        // Dismisses any visible dialog first so the processing message appears as a fresh
        // non-cancelable dialog.
        dismissProgressDialog();
        showProgressDialog(getString(R.string.processing));
        // A fresh object holding only the three fields set below is sent as the update for the
        // current user's objectId.
        final MyUser user = new MyUser(null);
        user.setVipLevel(-2);
        user.setVipStartTime(0L);
        user.setVipEndTime(0L);
        user.update(currentUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (null == e) {
                    Logger.info("Process account expired success");
                    // On success the expired-processing flag and the show_expired_times counter
                    // are cleared so checkAccountExpiry starts counting from zero again.
                    PrefUtils.putBoolean("account_process_expired", false);
                    AppEventBus.getDefault().post(new AccountDegradedEvent());
                    ToastUtils.showToast(BaseActivity.this, getString(R.string.degrade_to_free_account_success));
                    PrefUtils.putInt("show_expired_times", 0);
                } else {
                    Logger.error("Process account expired failed:" + e.toString());
                    // Error code 206 shows the account-abnormal dialog and logs out; every other
                    // error is shown as a toast with the mapped Bmob message.
                    if (206 == e.getErrorCode()) {
                        showAccountAbnormal(getString(R.string.need_login));
                        logout();
                    } else {
                        ToastUtils.showToast(BaseActivity.this, AppUtils.getBmobErrorMessage(BaseActivity.this, e));
                    }
                }
                // Runs in both branches so the processing dialog never stays up after the
                // callback.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Acts only for free accounts; for other accounts the button just closes the dialog. From the
     * resume path it asks the user to unlock first instead of opening a screen.
     */
    private void onFreeTrialClicked(boolean isOnResumed, DialogInterface dialog, int which) {
        if (isFreeAccount()) {
            if (isOnResumed) {
                ToastUtils.showSnackbar(this, toolbar, getString(R.string.after_unlock_update_account));
            } else {
                Intent intent = new Intent(this, UpdateAccountActivity.class);
                intent.putExtra("free_update_account", true);
                startActivity(intent);
            }
        }
    }

    // Screens that must not trigger the lock screen when resumed
    private boolean shouldSkipUnlock() {
        // Operator precedence matters: && binds tighter than ||, so LocalAlbumActivity and
        // SelectEncryptFileActivity are exempt only with the choose-wallpaper extra, and
        // WebViewActivity only when both passwords are empty. Example: a WebViewActivity with
        // gesture_password set, unlock true and isUnlocked false returns false, so onResume
        // launches the lock screen.
        return isUnlocked || skipUnlockCheck || !PrefUtils.getBoolean("unlock", false)
                || this instanceof UnlockThemeActivity || this instanceof BasePasswordActivityN
                || this instanceof NumberPasswordActivityN || this instanceof ForgetPasswordActivity
                || this instanceof ShortCutCameraActivity
                || this instanceof LocalAlbumActivity && getIntent().getBooleanExtra("extra_choose_wallpaper", false)
                || this instanceof SelectEncryptFileActivity
                && getIntent().getBooleanExtra("extra_choose_wallpaper", false)
                || this instanceof UseInstructionsActivity || this instanceof WebViewActivity
                && TextUtils.isEmpty(PrefUtils.getString("gesture_password", ""))
                && TextUtils.isEmpty(PrefUtils.getString("number_password", ""));
    }

    /**
     * From the resume path a snackbar replaces navigation, since the lock screen is about to cover
     * this screen.
     */
    private void onUpdateNowClicked(boolean isOnResumed, DialogInterface dialog, int which) {
        if (isOnResumed) {
            ToastUtils.showSnackbar(this, toolbar, getString(R.string.after_unlock_update_account));
        } else {
            openActivity(UpdateAccountActivity.class);
        }
    }

    private void onExitClicked(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Routes the progress dialog's Cancel button into the caller's dismiss listener.
     */
    private static void dispatchDismissClick(DialogInterface.OnDismissListener onDismissListener, DialogInterface dialog, int which) {
        onDismissListener.onDismiss(dialog);
    }

    private static void dispatchDismiss(DialogInterface.OnDismissListener onDismissListener, DialogInterface dialog) {
        onDismissListener.onDismiss(dialog);
    }

    private void onLogoutClicked(DialogInterface dialog, int which) {
        logout();
    }

    private void onDowngradeClicked(DialogInterface dialog, int which) {
        downgradeExpiredAccount();
    }

    /**
     * Dismisses explicitly because the expired dialog is non-cancelable and is reused on later
     * calls.
     */
    private void onUpdateAccountClicked(DialogInterface dialog, int which) {
        openActivity(UpdateAccountActivity.class);
        dialog.dismiss();
    }

    /**
     * Runs last in onCreate, so hideToolbarTitle and showBackNavigation changed in subclass hooks
     * take effect. Screens without R.id.toolbar get no action bar and no error.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (hideToolbarTitle) {
                toolbar.setTitle("");
            }
            if (showBackNavigation) {
                // With the toolbar set as the action bar, tapping this icon arrives as
                // android.R.id.home in onOptionsItemSelected, which finishes the screen.
                toolbar.setNavigationIcon(R.mipmap.ic_action_back);
            }
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Replaces any existing dialog; touching outside never cancels it, and the back key cancels it
     * only when cancelable is true.
     */
    private void createProgressDialog(String progressStr, boolean cancelable) {
        if (null != progressDialog) {
            // The old listener is cleared before dismissing so replacing the dialog does not fire
            // a caller's dismiss callback from showProgressWithCancel.
            progressDialog.setOnDismissListener(null);
            dismissProgressDialog();
        }
        progressDialog = new ProgressDialog(this, R.style.myProcessDialog);
        progressCancelable = cancelable;
        progressDialog.setMessage(progressStr);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Called before super.onCreate so the mode is in place when the activity's theme and views are
     * created.
     */
    private void applyNightModeSetting() {
        AppCompatDelegate.setDefaultNightMode(AppUtils.isNightMode() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * Must run before initInjector, because initInject uses activityComponent; both component
     * fields hold the same instance.
     */
    private void buildComponent() {
        activityComponent = mActivityComponent = ActivityComponent.builder()
                .appComponent(App.getAppComponent())
                .contextModule(new ContextModule(this)).build();
    }

    /** Fills the injected presenters and adapters; subclasses that override it inject themselves. */
    public void initInjector() {
        initInject();
    }

    public void initInject() {
        activityComponent.inject(this);
    }

    /**
     * The positive button leads to upgrading; the negative label reads free trial for free
     * accounts and otherwise not-yet-considered. isOnResumed is passed through to both handlers.
     */
    private void showAdvancedFeatureDialog(boolean isOnResumed, int message) {
        new AlertDialog.Builder(this).setTitle(R.string.advanced_account_function).setMessage(message)
                .setPositiveButton(R.string.update_now, (dialog, which) -> onUpdateNowClicked(isOnResumed, dialog, which))
                .setNegativeButton(isFreeAccount() ? getString(R.string.free_trial) : getString(R.string.not_yet_considered),
                        (dialog, which) -> onFreeTrialClicked(isOnResumed, dialog, which))
                .create().show();
    }

    /**
     * Only loads the ad; display is gated elsewhere by canShowInterstitial. The callback runs only
     * after a displayed ad is hidden, not on load failure.
     */
    protected void loadInterstitialAd(Callback callback) {
        if (!InterstitialAdController.isReady()) {
            return;
        }
        // Uses the same key and argument as canShowInterstitial; the key is the one onAdDisplayed
        // stamps with the display time.
        if (!AdFrequencyLimiter.isAllowed("latest_showed_full_ads", 0.005F)) {
            return;
        }
        isInterstitialReady = false;
        interstitialAd = new MaxInterstitialAd(AdConfig.getInterstitialAdUnitId(), this);
        interstitialAd.setListener(new MaxAdListener() {
            // Skips retries once the activity is finishing, so delayed retries do not touch a
            // closing screen.
            private void retryLoad() {
                if (isFinishing()) {
                    return;
                }
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Logger.debug("onFullAdClicked");
                AdConfig.onAdClicked();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Logger.debug("onFullAdDisplayFailed");
                // A display failure reloads at once, without the backoff used for load failures.
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Logger.debug("onFullAdDisplayed");
                // The static flag is shared by all screens, so canShowInterstitial refuses a
                // second interstitial while one is on screen anywhere.
                SafeBoxActivity.isShowingAd = true;
                PrefUtils.putLong("latest_showed_full_ads", System.currentTimeMillis());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Logger.debug("onFullAdHidden");
                SafeBoxActivity.isShowingAd = false;
                // Cleared so the same ad is not offered again until a new load completes.
                isInterstitialReady = false;
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.debug("onFullAdLoadFailed");
                isInterstitialReady = false;
                adRetryCount++;
                // Exponential backoff, capped at 64 seconds
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2.0, Math.min(6, adRetryCount)));
                // Worked delays: the first failure waits 2 seconds, the second 4, the third 8, and
                // from the sixth on always 64.
                new Handler().postDelayed(() -> retryLoad(), delayMillis);
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.debug("onFullAdLoaded");
                try {
                    // isReady can throw, so the check is guarded and only logs on error; the retry
                    // counter is reset either way so the next failure starts again at 2 seconds.
                    if (interstitialAd.isReady()) {
                        isInterstitialReady = true;
                    }
                } catch (Exception e) {
                    Logger.error(e.toString());
                }
                adRetryCount = 0;
            }
        });
        interstitialAd.loadAd();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context before super makes every resource lookup in this activity use
        // the configured locale.
        super.attachBaseContext(LocaleWrapper.wrap(newBase, LocaleConfig.getLocale()));
    }

    @Override
    public void onBackPressed() {
        if (blockBackPress) {
            return;
        }
        // If the framework's back handling throws, the activity is finished instead.
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is applied before super.onCreate so it affects this activity's first
        // inflation.
        applyNightModeSetting();
        super.onCreate(savedInstanceState);
        Logger.debug(getClass().getSimpleName());

        ActivityLifecycleHelper.registerActivity(this);

        buildComponent();
        // FLAG_SECURE is set only at creation, so changing screenshots_forbid later affects only
        // screens created afterwards.
        if (PrefUtils.getBoolean("screenshots_forbid", false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        // The default getLayoutId chain returns 0, so every concrete subclass has to override it.
        setContentView(getLayoutId());
        mToolbar = toolbar = findViewById(R.id.toolbar);

        // Views are bound before injection and the hooks so initViews and later hooks can use
        // them.
        ButterKnife.bind(this);
        initInjector();
        attachPresenter();
        initViews();
        initData();
        initListeners();
        // Only the presenter field is checked here, so start2 runs only if injection or
        // attachPresenter filled it.
        if (presenter != null) {
            presenter.start2();
        }

        setupToolbar();

    }


    @Override
    protected void onDestroy() {
        // The interstitial is released before super.onDestroy so no ad callbacks outlive the
        // screen.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        super.onDestroy();

        ActivityLifecycleHelper.unregisterActivity(this);

        detachPresenter();
        // Lets a presenter stored only in mPresenter or basePresenter still receive onDestroy.
        if (presenter == null) presenter = mPresenter != null ? mPresenter : basePresenter;
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (disposables != null) disposables.dispose();
        if (rxDisposables != null) rxDisposables.dispose();

        if (eventDispatcher != null) {
            eventDispatcher.unregisterAll();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes with the transition, then still passes the item to super.
        if (item.getItemId() == android.R.id.home) {
            finishAfterTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.debug("taskId: " + getTaskId());
        super.onResume();
        // open_unlock defaults to true, so the lock screen launches on every resume unless
        // shouldSkipUnlock exempts this screen.
        if (PrefUtils.getBoolean("open_unlock", true)
            && !shouldSkipUnlock()) {
            AppUtils.launchLockScreen(this);
        }
    }

    /**
     * Clears the stored account name and mock space, notifies listeners through the event bus and
     * closes only this activity.
     */
    protected void logout() {
        BmobUser.logOut();
        PrefUtils.putString("account_name", "");
        DataManager.setMockSpace(false);
        AppEventBus.getDefault().post(new AccountChangedEvent());
        finish();
    }



    /**
     * All conditions must hold: controller ready, an ad loaded, no interstitial on screen,
     * AppLovin initialized, and the frequency limiter allowing it.
     */
    protected boolean canShowInterstitial() {
        return InterstitialAdController.isReady() && isInterstitialReady && !SafeBoxActivity.isShowingAd
            && AppLovinSdk.getInstance(this).isInitialized()
            && AdFrequencyLimiter.isAllowed("latest_showed_full_ads", 0.005F);
    }

    protected boolean isFreeAccount() {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        // A missing user counts as free; otherwise the user is free only with VIP level 0,
        // probation unused and no IMEI binding.
        return null == currentUser || currentUser.getVipLevel() == 0 && !currentUser.isUsedProbation() && !DataManager.getInstance().isImeiBound();
    }

    /**
     * Returns true without a dialog when the unlock preference is set or the user is VIP;
     * otherwise shows the advanced-account dialog and returns false.
     */
    public boolean checkFeatureAllowed(String featureFlag, String featureUnlockFlag) {
        if (PrefUtils.getBoolean(featureUnlockFlag, false)) {
            return true;
        }
        if (!AppUtils.isVipUser()) {
            showAdvancedFeatureDialog(false, R.string.advanced_account_function_msg);
            return false;
        }
        return true;
    }

    /**
     * Both this and checkFreeUseFeature return exactly what checkFeatureAllowed returns, dialog
     * side effect included.
     */
    public boolean isFeatureUnlocked(String featureFlag, String featureUnlockFlag) {
        return checkFeatureAllowed(featureFlag, featureUnlockFlag);
    }

    public boolean checkFreeUseFeature(String featureFlag, String featureUnlockFlag) {
        return checkFeatureAllowed(featureFlag, featureUnlockFlag);
    }

    /** True when the feature may not be used (the advanced-account dialog was shown). */
    public boolean isFeatureLocked(String featureFlag, String featureUnlockFlag) {
        return !checkFeatureAllowed(featureFlag, featureUnlockFlag);
    }

    /**
     * isOnResumed chooses whether the dialog's buttons navigate or only show the unlock-first
     * snackbar.
     */
    protected boolean checkAdvancedAccount(boolean isOnResumed) {
        if (!AppUtils.isVipUser()) {
            showAdvancedFeatureDialog(isOnResumed, R.string.advanced_account_function_msg);
            return false;
        }
        return true;
    }

    /**
     * Same check as checkAdvancedAccount(false).
     */
    public boolean requireAdvancedAccount() {
        if (!AppUtils.isVipUser()) {
            showAdvancedFeatureDialog(false, R.string.advanced_account_function_msg);
            return false;
        }
        return true;
    }

    /**
     * Starts the target with a plain explicit intent and no flags; startTargetActivity, navigateTo
     * and launchActivity all delegate here.
     */
    protected void openActivity(Class<?> className) {
        Intent appInfo = new Intent(this, className);
        startActivity(appInfo);
    }

    protected void startTargetActivity(Class<?> className) {
        openActivity(className);
    }

    protected void navigateTo(Class<?> className) {
        openActivity(className);
    }

    protected void launchActivity(Class<?> className) {
        openActivity(className);
    }

    /**
     * The two overloads keep separate lazily created containers, one for Action items and one for
     * Rx disposables.
     */
    public void addDisposable(Action disposable) {
        if (disposables == null) disposables = new DisposableBag();
        disposables.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        if (rxDisposables == null) rxDisposables = new CompositeDisposable();
        rxDisposables.add(disposable);
    }

    /**
     * If no home screen can be started, the whole app is exited and this activity finished.
     */
    protected void goHome() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(e.toString());
            ActivityLifecycleHelper.exitApp();
            finish();
        }
    }


    protected void showAdvancedAccountDialog(int message) {
        showAdvancedFeatureDialog(false, message);
    }


    /**
     * Assumes a logged-in user, since the VIP level is read without a null check; level -1 selects
     * the free-upgrade message.
     */
    protected void showAccountUpdateSuccess(final boolean isExpenses) {
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle(R.string.tip);
        int msg;
        if (-1 == currentUser.getVipLevel()) {
            msg = R.string.free_update_success;
        } else {
            msg = isExpenses ? R.string.account_expenses_success : R.string.account_update_success;
        }
        // The dialog is non-cancelable, so the only way out is the button, which finishes this
        // activity.
        alertDialog.setMessage(msg).setPositiveButton(R.string.roger, (dialog, which) -> onExitClicked(dialog, which)).setCancelable(false).create().show();
    }

    /**
     * Whole days since app_start_time, truncated. Example: 36 hours is 129600000 ms, divided by
     * 86400000 gives 1.
     */
    public long getAppUsageDays() {
        long firstOpenTime = PrefUtils.getLong("app_start_time", 0);
        long currentTime = System.currentTimeMillis();
        long diffInMs = currentTime - firstOpenTime;
        // A stored start time later than now resets the start to the current time and reports 0
        // days.
        if (diffInMs < 0)  {
            PrefUtils.putLong("app_start_time", System.currentTimeMillis());
            diffInMs = 0;
        }
        return diffInMs / (24 * 60 * 60 * 1000);
    }

    /**
     * An existing dialog is reused only if it is already cancelable; a non-cancelable one is
     * rebuilt cancelable, then the listener and Cancel button are attached before showing.
     */
    protected void showProgressWithCancel(String progressStr, DialogInterface.OnDismissListener onDismissListener) {
        if (null == progressDialog || !progressCancelable) {
            createProgressDialog(progressStr, true);
        } else {
            progressDialog.setMessage(progressStr);
        }
        progressDialog.setOnDismissListener(dialog -> dispatchDismiss(onDismissListener, dialog));
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> dispatchDismissClick(onDismissListener, dialog, which));
        progressDialog.show();
    }

    /**
     * Any exception from dismiss is printed and swallowed so callers in async callbacks do not
     * crash.
     */
    protected void dismissProgressDialog() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the following hide and show methods are aliases that forward to
     * dismissProgressDialog or showProgressDialog.
     */
    public void dismissLoading() {
        dismissProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public void hideLoadingState() {
        dismissProgressDialog();
    }

    public void hideLoadingDialog() {
        dismissProgressDialog();
    }

    public void dismissLoadingDialog() {
        dismissProgressDialog();
    }

    public void hideValidatingMessage() {
        dismissProgressDialog();
    }

    public void showLoading(String progressStr) {
        showProgressDialog(progressStr);
    }

    public void showLoadingDialog(String progressStr) {
        showProgressDialog(progressStr);
    }

    public void showValidatingMessage(String progressStr) {
        showProgressDialog(progressStr);
    }

    /**
     * Rebuilds when the existing dialog is cancelable so the Cancel button and listener from
     * showProgressWithCancel do not carry over; otherwise only the message changes.
     */
    protected void showProgressDialog(String progressStr) {
        if (null == progressDialog || progressCancelable) {
            createProgressDialog(progressStr, false);
        } else {
            progressDialog.setMessage(progressStr);
        }
        progressDialog.show();
    }


    public boolean shouldShowAds() {
        // Short-circuiting means the advanced-feature dialog appears as a side effect only when
        // both ad preferences are off and the user is not VIP; true is passed, so its buttons only
        // show the unlock-first snackbar.
        if (AppUtils.isFreeTier()) {
            return !PrefUtils.getBoolean("remove_ads", false) &&
                    !PrefUtils.getBoolean("use_premium_feature", false)
                    && !checkAdvancedAccount(true);
        } else {
            return !checkAdvancedAccount(true);

        }
    }


    /**
     * Unlike showProgressDialog, a reused non-cancelable dialog keeps its previous message.
     */
    protected void initLoadingDialog() {
        if (null == progressDialog || progressCancelable) {
            createProgressDialog(getString(R.string.loading), false);
        }
        progressDialog.show();
    }


    /**
     * The feature's unlock preference is checked first and short-circuits to false; otherwise it
     * follows shouldShowAds, but the dialog's buttons navigate because false is passed.
     */
    public boolean isAdRequired(String featureFlag, String featureUnlockFlag) {
        if (PrefUtils.getBoolean(featureUnlockFlag, false)) {
            return false;
        }
        if (AppUtils.isFreeTier()) {
            return !PrefUtils.getBoolean("remove_ads", false) &&
                    !PrefUtils.getBoolean("use_premium_feature", false)
                    && !checkAdvancedAccount(false);
        } else {
            return !checkAdvancedAccount(false);

        }
    }


    /**
     * Non-cancelable, so acknowledging it always logs out.
     */
    protected void showAccountAbnormal(String msg) {
        new AlertDialog.Builder(this).setTitle(R.string.account_abnormal).setMessage(msg).setPositiveButton(R.string.sure, (dialog, which) -> onLogoutClicked(dialog, which)).setCancelable(false).create().show();
    }

    public void applyNightMode(boolean isOpenNightMode) {
        // The recreated activity sets night mode again from AppUtils.isNightMode() in onCreate, so
        // this choice sticks only if that method already reports it.
        AppCompatDelegate.setDefaultNightMode(isOpenNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        recreate();
    }


    /**
     * Each call bumps show_expired_times; the downgrade call itself does not. Trace: stored values
     * 0 through 10 each become one higher, and the next call reads 11, which is over 10, so it
     * downgrades, and success resets the counter to 0.
     */
    protected void checkAccountExpiry() {
        int showExpiredTimes = PrefUtils.getInt("show_expired_times", 0);
        currentUser = BmobUser.getCurrentUser(MyUser.class);
        if (showExpiredTimes > 10) {
            downgradeExpiredAccount();
        } else {
            PrefUtils.putInt("show_expired_times", showExpiredTimes + 1);
        }

        // With update_account2 set, the expired dialog is shown; currentUser must be non-null
        // here, and level -1 selects the probation wording.
        if (PrefUtils.getBoolean("update_account2", false)) {
            boolean isProbation = -1 == currentUser.getVipLevel();
            if (accountExpiredDialog == null) {
                accountExpiredDialog = new AlertDialog.Builder(this).setTitle(getString(isProbation ? R.string.probation_account_expired : R.string.advanced_account_expired))
                        .setMessage(getString(isProbation ? R.string.probation_account_expired_msg : R.string.advanced_account_expired_msg))
                        .setPositiveButton(getString(isProbation ? R.string.update_to_advanced_account : R.string.continue_to_pay), (dialog, which) -> onUpdateAccountClicked(dialog, which))
                        .setNegativeButton(R.string.degrade_to_free_account, (dialog, which) -> onDowngradeClicked(dialog, which))
                        .setCancelable(false).create();
            }
            // Guards against stacking the same dialog when this runs again while it is visible.
            if (!accountExpiredDialog.isShowing()) {
                accountExpiredDialog.show();
            }
        } else {
            try {
                // Without the flag, the stored credentials are used to log in again; failures are
                // only logged and nothing is shown.
                BmobUser.loginByAccount(PrefUtils.getString("account_name", ""), PrefUtils.getString("account_password", ""),
                        new LogInListener<MyUser>() {
                            @Override
                            public void done(MyUser myUser, BmobException e) {
                                try {
                                    if (myUser != null) {
                                        // After a successful login the flag is set, so a user
                                        // below level 3 re-enters this method and now takes the
                                        // dialog branch; level 3 only updates the cache and
                                        // notifies listeners.
                                        PrefUtils.putBoolean("update_account2", true);
                                        if (myUser.getVipLevel() == 3) {
                                            currentUser = myUser;
                                            AppEventBus.getDefault().post(new AccountChangedEvent());
                                        } else {
                                            checkAccountExpiry();
                                        }
                                    } else {
                                        Logger.warn("login validate failed: " + e.toString());
                                    }
                                } catch (Exception e2) {
                                    Logger.error(e2.toString());
                                }

                            }
                        });
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    /**
     * The dispatcher is created on first registration, and every listener is unregistered together
     * in onDestroy.
     */
    protected void registerEventListener(EventListener listener) {
        if (null == eventDispatcher) {
            eventDispatcher = new EventDispatcher();
        }
        eventDispatcher.register(listener);
    }

    /**
     * Invoked from onAdHidden after a displayed interstitial closes.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * Turns features off and posts lock, settings and password reset events. Only unlock_mode 2 is
     * reset to 0; the fake icon alias is reverted only if it was on. Clearing screenshots_forbid
     * affects only screens created afterwards.
     */
    protected void resetAppSettings() {
        PrefUtils.putBoolean("intruder_shoot", false);
        PrefUtils.putBoolean("rock_close_app", false);
        AppEventBus.getDefault().post(new LockStateEvent(false));
        PrefUtils.putBoolean("open_mock_space_number_password", false);
        PrefUtils.putBoolean("open_mock_space_gesture_password", false);
        PrefUtils.putBoolean("number_random_number_keyboard", false);
        PrefUtils.putBoolean("time_random_number_keyboard", false);
        PrefUtils.putBoolean("app_lock_fake", false);
        PrefUtils.putInt("wallpaper_type", 0);
        PrefUtils.putInt("app_hide_black_hole_wallpaper_type", 0);
        PrefUtils.putInt("app_hide_wallpaper_type", 0);
        AppEventBus.getDefault().post(new SettingsResetEvent());
        if (2 == PrefUtils.getInt("unlock_mode", 0)) {
            PrefUtils.putInt("unlock_mode", 0);
        }
        if (PrefUtils.getBoolean("open_fake_icon_premium", false)) {
            PrefUtils.putBoolean("open_fake_icon_premium", false);
            AppUtils.applyFakeIconAlias(this, false);
        }
        PrefUtils.putBoolean("fingerprint_lock", false);
        PrefUtils.putBoolean("screenshots_forbid", false);
        AppEventBus.getDefault().post(new PasswordResetEvent());
    }

    /**
     * initListeners, initViews and getLayoutId forward to the singular variants, so a subclass may
     * override either name.
     */
    public void initListeners() {
        initListener();
    }

    public void initListener() {
    }

    public void initData() {
    }

    public void attachPresenter() {
    }

    public void detachPresenter() {
    }

    /**
     * Shows the non-cancelable dialog with the generic loading text.
     */
    public void showProgress() {
        showProgressDialog(getString(R.string.loading));
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    public void initViews() {
        initView();
    }

    public void initView() {
    }

    public int getLayoutId() {
        return getLayoutResId();
    }

    /**
     * The default 0 is not a usable layout; concrete screens override this or getLayoutId.
     */
    public int getLayoutResId() {
        return 0;
    }


}
