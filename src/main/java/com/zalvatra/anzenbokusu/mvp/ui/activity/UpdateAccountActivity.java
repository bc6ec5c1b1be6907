/*
 * Shows an account-upgrade screen that sends its button and free-trial link either to a paid
 * checkout or to a time-limited probation upgrade. The paid path fetches a PriProData object from
 * Bmob for prices and opens AccountPayActivity with them and with the promotion extras this screen
 * was started with. The probation path reads network time on an IO thread, then on the main thread
 * writes probation fields onto a copy of the current user and saves it with update. The fields
 * isBusy, shouldFinish and freeUpdateAccount carry state between the click handlers, the update
 * callback and the EventBus subscriber.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.entity.PriProData;
import com.zalvatra.anzenbokusu.mvp.entity.Promotion;

import unnamed.Action;
import unnamed.Logger;
import unnamed.Observer;
import top.wefor.circularanim.CircularAnim;
import unnamed.AppUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.DataManager;
import unnamed.PasswordResetEvent;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import unnamed.ObservableHelper;
import unnamed.IoScheduler;
import unnamed.MainScheduler;
import unnamed.RxEmitter;

public class UpdateAccountActivity extends BaseActivity {

    @BindView(R.id.button_pb)
    ProgressBar mButtonPb;
    @BindView(R.id.free_update_tv)
    TextView mFreeUpdateTv;
    @BindView(R.id.update_account_btn)
    Button mUpdateAccountBtn;
    @BindView(R.id.no_advertisement_iv)
    ImageView mNoAdvertisementIv;
    @BindView(R.id.theme_change_iv)
    ImageView mThemeChangeIv;
    @BindView(R.id.create_folder_limit_iv)
    ImageView mCreateFolderLimitIv;
    @BindView(R.id.intruder_shoot_iv)
    ImageView mIntruderShootIv;
    @BindView(R.id.screen_shoot_forbid_iv)
    ImageView mScreenShootsIv;
    @BindView(R.id.rock_close_iv)
    ImageView mRockCloseIv;
    @BindView(R.id.mock_space_password_iv)
    ImageView mMockSpacePasswordIv;
    @BindView(R.id.random_keyboard_iv)
    ImageView mRandomKeyboardIv;
    @BindView(R.id.time_password_iv)
    ImageView mTimePasswordIv;
    @BindView(R.id.encrypt_folder_iv)
    ImageView mEncryptFolderIv;
    @BindView(R.id.custom_wallpaper_iv)
    ImageView mCustomWallpaperIv;
    @BindView(R.id.fingerprint_iv)
    ImageView mFingerprintIv;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.custom_wallpaper_detail_tv)
    TextView mCustomWallpaperDetailTv;
    @BindView(R.id.create_folder_limit_group)
    RelativeLayout mCreateFolderLimitGroup;
    @BindView(R.id.encrypt_folder_group)
    RelativeLayout mEncryptFolderGroup;
    @BindView(R.id.custom_wallpaper_group)
    RelativeLayout mCustomWallpaperGroup;
    @BindView(R.id.random_keyboard_group)
    RelativeLayout mRandomKeyboardGroup;
    // bound by UpdateAccountActivity_ViewBinding
    ImageView mHideAppUnlimitedIv;
    ImageView mFakeIconPremiumIv;
    RelativeLayout mHideAppUnlimitedGroup;
    RelativeLayout mFakeIconPremiumGroup;

    /**
     * Stays true until a probation update finishes, so a PasswordResetEvent closes this screen
     * only before that point; after it, this instance ignores the event it posts itself.
     */
    private boolean shouldFinish = true;
    /**
     * Refreshed from BmobUser on each click, because the login state can change while the screen
     * is open.
     */
    private MyUser currentUser2;
    /**
     * Taken from the launching intent; when true the main button starts a probation upgrade
     * instead of opening the pay page, and it is cleared after a successful probation.
     */
    private boolean freeUpdateAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_account;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // Saved theme colours fall back to the resource colours when no preference is stored.
        int primaryColor = PrefUtils.getInt("primary_color", getResources().getColor(R.color.colorPrimary));
        mCollapsingToolbar.setContentScrimColor(primaryColor);// collapsing toolbar status after collapse
        mCollapsingToolbar.setStatusBarScrimColor(primaryColor);// status bar color after collapse
        mCollapsingToolbar.setBackgroundColor(primaryColor);// main color when expand
        freeUpdateAccount = getIntent().getBooleanExtra("free_update_account", false);
        if (freeUpdateAccount) {
            mUpdateAccountBtn.setText(R.string.free_update_advanced_account);
        } else {
            // The free-trial link is shown only for a free account opened without the discount or
            // sale extras, so promotional launches never offer the trial.
            if (isFreeAccount() && !getIntent().getBooleanExtra("extra_discount", false) && !getIntent().getBooleanExtra("extra_sale", false)) {
                mFreeUpdateTv.setVisibility(View.VISIBLE);
            }
        }
        int accentColor = PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent));
        mNoAdvertisementIv.setColorFilter(accentColor);
        mThemeChangeIv.setColorFilter(accentColor);
        mCreateFolderLimitIv.setColorFilter(accentColor);
        mIntruderShootIv.setColorFilter(accentColor);
        mScreenShootsIv.setColorFilter(accentColor);
        mRockCloseIv.setColorFilter(accentColor);
        mMockSpacePasswordIv.setColorFilter(accentColor);
        mRandomKeyboardIv.setColorFilter(accentColor);
        mTimePasswordIv.setColorFilter(accentColor);
        mEncryptFolderIv.setColorFilter(accentColor);
        mCustomWallpaperIv.setColorFilter(accentColor);
        mFingerprintIv.setColorFilter(accentColor);
        boolean showBargainSale = getIntent().getBooleanExtra("extra_bargain_sale_notification", false);
        if (showBargainSale) {
            // Only ever writes true here; launching without the extra leaves any stored value
            // unchanged.
            PrefUtils.putBoolean("show_bargain_sale_notification", true);
        }

        currentUser2 = BmobUser.getCurrentUser(MyUser.class);
        // A user with VIP level 2 gets different button text; a null user keeps the text chosen
        // above.
        if (currentUser2 != null && 2 == currentUser2.getVipLevel()) {
            mUpdateAccountBtn.setText(R.string.days_lifelong_update_plus);
        }

        // Both groups are hidden on every launch.
        mCreateFolderLimitGroup.setVisibility(View.GONE);
        mEncryptFolderGroup.setVisibility(View.GONE);
        if (AppUtils.alwaysTrue()) {
            mCustomWallpaperDetailTv.setText(R.string.custom_wallpaper_explanation2);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by applyProbation after a successful save, so every open instance that has not
     * finished its own update closes.
     */
    @Subscribe
    public void onEvent(PasswordResetEvent event) {
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // isBusy is set in startAccountUpdate and cleared in the update callback, so the toolbar
        // back arrow is ignored for exactly that span.
        if (item.getItemId() == android.R.id.home && isBusy) {
            return true;// cancel return button action when updating account!
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.update_account_btn, R.id.free_update_tv})
    public void onViewClicked(View view) {
        // With no network, the click returns before anything is read or shown.
        if (NetworkUtils.isNetworkUnavailable(this)) {
            return;
        }
        currentUser2 = BmobUser.getCurrentUser(MyUser.class);
        switch (view.getId()) {
            case R.id.update_account_btn:
                if (!freeUpdateAccount) {
                    // A user at VIP level 3 whose valid account level is below 3 gets a snackbar
                    // instead of a second purchase.
                    if (currentUser2 != null && 3 == currentUser2.getVipLevel() && currentUser2.getValidAccountLevel() < 3) {
                        ToastUtils.showSnackbar(this, mUpdateAccountBtn, getString(R.string.already_lifelong_account));
                        return;
                    }
                    showProgressDialog(getString(R.string.loading));
                    // Pay way 3 is passed through unchanged as the extra_pay_way extra, and true
                    // selects the lifelong price object.
                    openPayPage(3, true);
                    return;
                }
                if (currentUser2 == null) {
                    ToastUtils.showHint(R.string.login_first);
                    openActivity(WelcomeActivityN.class);
                    return;
                }
                // Accounts that are not free ignore the button in free-upgrade mode; nothing is
                // shown.
                if (!isFreeAccount()) {
                    return;
                }
                startAccountUpdate(true);
                break;
            case R.id.free_update_tv:
                if (currentUser2 == null) {
                    ToastUtils.showHint(R.string.login_first);
                    openActivity(WelcomeActivityN.class);
                    return;
                }
                if (!isFreeAccount()) {
                    return;
                }
                showFreeTrialDialog();
                break;
        }
    }

    /**
     * Both branches end in updateProbationWithTime; the animated one first shrinks the button into
     * the progress bar, and the other uses a progress dialog. The callback in applyProbation
     * dismisses the dialog, hides the bar and shows the button again, so it undoes whichever
     * branch ran.
     */
    private void startAccountUpdate(boolean showAnimation) {
        String imei = AppUtils.getDeviceId(this);
        isBusy = true;
            if (showAnimation) {
                CircularAnim.hide(mUpdateAccountBtn)
                    .endRadius(mButtonPb.getHeight() / 2)
                    .go(() -> showProgressAndUpdate(imei));
            } else {
                showProgressDialog(getString(R.string.updating_account_info));
                updateProbationWithTime(imei);
            }
    }

    private void showFreeTrialDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.free_trial)
                .setMessage(R.string.free_trial_msg)
                .setPositiveButton(R.string.start_trial, (dialog, which) -> {
                    // Network is checked again, because time may have passed since the click that
                    // opened the dialog.
                    if (NetworkUtils.isNetworkUnavailable(UpdateAccountActivity.this)) {
                        return;
                    }
                    startAccountUpdate(false);
                })
                .setNegativeButton(R.string.not_now, null)
                .create()
                .show();
    }

    /**
     * Sets VIP level -1 and marks the probation as used. The end time is 3 × 86,400,000 ms =
     * 259,200,000 ms after the start, so a start of 1,000,000 gives an end of 260,200,000.
     */
    private void setProbationVip(Long currentTime, MyUser user) {
        user.setVipLevel(-1);
        user.setVipStartTime(currentTime);
        user.setUsedProbation(true);
        // probation lasts three days
        user.setVipEndTime(currentTime + 259200000L);
    }

    @SuppressLint("CheckResult")
    private void updateProbationWithTime(final String imei) {
        // emitCurrentTime runs on the IO scheduler because it reads network time; onNext is
        // delivered on the main thread, where applyProbation touches views.
        ObservableHelper.create(UpdateAccountActivity::emitCurrentTime)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long currentTime) {
                        applyProbation(currentTime, imei);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure here only shows a toast; it does not dismiss the progress
                        // dialog or reset isBusy.
                        ToastUtils.showText(getString(R.string.error_msg, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        // The subscription is handed to the base class through addDisposable.
                        addDisposable(d);
                    }
                });
    }

    /**
     * Saves changes on a copy built from the current user, then calls update with the current
     * user's objectId so the stored record is changed.
     */
    void applyProbation(Long currentTime, final String imei) {
        final MyUser currentUser2 = BmobUser.getCurrentUser(MyUser.class);
        final MyUser user = new MyUser(currentUser2);
        // A network time of 0 or below is replaced by the device clock, so the probation always
        // gets a positive start time.
        setProbationVip(currentTime > 0 ? currentTime : System.currentTimeMillis(), user);
        user.update(currentUser2.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                dismissProgressDialog();
                isBusy = false;
                // shouldFinish is cleared before the event is posted below, so the post closes
                // other instances but not this one.
                shouldFinish = false;
                mButtonPb.setVisibility(View.GONE);
                CircularAnim.show(mUpdateAccountBtn).go();
                if (e == null) {
                    Logger.logInfo("update probation account success!");
                    // A successful probation resets the stored account_process_expired flag.
                    PrefUtils.putBoolean("account_process_expired", false);
                    showAccountUpdateSuccess(false);
                    //record imei
                    DataManager.getInstance().addImei(imei);
                    //send notification to finish the other account update activities
                    EventBus.getDefault().post(new PasswordResetEvent());
                    // After this, the same button opens the pay page, matching its new text.
                    freeUpdateAccount = false;
                    mUpdateAccountBtn.setText(R.string.update_to_advanced_account);
                } else {
                    Logger.logError("update probation account failed:" + e.toString());
                    // Error code 206 takes the re-login path; every other code shows the message
                    // that AppUtils maps from the Bmob error.
                    if (206 == e.getErrorCode()) {//用户未登录
                        showAccountAbnormal(getString(R.string.need_login));
                    } else {
                        ToastUtils.showErrorSnackbar(UpdateAccountActivity.this, mUpdateAccountBtn, AppUtils.getBmobCodeMessage(UpdateAccountActivity.this, e));
                    }
                }
            }
        });
    }

    private void showProgressAndUpdate(final String imei) {
        mButtonPb.setVisibility(View.VISIBLE);
        updateProbationWithTime(imei);
    }

    public void openPayPage(final int payWay, boolean isLifelong) {
        BmobQuery<PriProData> query = new BmobQuery<>();
        // The boolean chooses which of two fixed PriProData object IDs to fetch; the dialog shown
        // by the caller is dismissed in both result branches.
        query.getObject(isLifelong ? "4fff07067e" : "fc394d8e6a", new QueryListener<PriProData>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void done(PriProData object, BmobException e) {
                dismissProgressDialog();
                if (e == null) {
                    Logger.logInfo(object);
                    Intent accountPay = new Intent(UpdateAccountActivity.this, AccountPayActivity.class);
                    accountPay.putExtra("extra_pay_way", payWay);
                    accountPay.putExtra("extra_price_base", object.getPriceBase());
                    accountPay.putExtra("extra_price_base_plus", object.getPriceBasePlus());
                    // Discount text is forwarded only when infoStatus is 1; otherwise the extra is
                    // left out.
                    if (1 == object.getInfoStatus()) {
                        accountPay.putExtra("extra_discount_info", object.getDiscountInfo());
                    }
                    // The discount, sale and promotion extras this screen received are passed on
                    // unchanged, with false or null when they are absent.
                    accountPay.putExtra("extra_discount",getIntent().getBooleanExtra("extra_discount", false));
                    accountPay.putExtra("extra_sale",getIntent().getBooleanExtra("extra_sale", false));
                    accountPay.putExtra("extra_promotion",(Promotion) getIntent().getParcelableExtra("extra_promotion"));
                    startActivity(accountPay);
                } else {
                    Logger.logError("query priceBase failed：" + e.toString());
                    ToastUtils.showErrorSnackbar(UpdateAccountActivity.this, mUpdateAccountBtn, AppUtils.getBmobCodeMessage(UpdateAccountActivity.this, e));
                }
            }
        });
    }
    /**
     * Emits exactly one value, the network time, followed by completion; an exception thrown here
     * reaches the subscriber's onError.
     */
    private static void emitCurrentTime(RxEmitter<Long> e) throws Exception {
        e.onNext(NetworkUtils.getNetworkTime());
        e.onComplete();
    }
}
