/*
 * Screen with two tabs, a list of hidden apps and a list of apps to add, where the user checks
 * apps and presses the floating button to hide the whole selection through the presenter.
 * onAppChecked keeps the selection and writes its size into the toolbar title. onResume and
 * onRootResult set the root state and the ready flag that the click checks. During hiding,
 * updateProgress builds a progress dialog on its first call. showHideComplete then turns that
 * dialog into a result view and posts ScanFinishedEvent. Closing the result shows a ready
 * interstitial or finishes the activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.mvp.entity.AppInfo;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.HideAppFragment;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.HideAppPresenter;
import unnamed.HideAppCallback;
import unnamed.TabPagerAdapter;
import unnamed.DataManager;
import unnamed.Logger;
import unnamed.ScanFinishedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增屏蔽应用的页面
 */

public class AddHideAppActivity extends BaseActivity implements HideAppCallback {

    /**
     * Assigned to basePresenter in attachPresenter, which calls attachView on it at once, so it
     * must be set before that call.
     */
    HideAppPresenter presenter;

    @BindView(R.id.a39) TabLayout mTab;
    @BindView(R.id.a7c) ViewPager mViewPager;
    @BindView(R.id.kn) FloatingActionButton mFabBtn;

    /**
     * Parallel to titles by index: 0 is the hidden-app list, 1 is the add list; the pager adapter
     * reads both lists together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Filled and emptied only by onAppChecked; its size is the toolbar title and, with the already
     * hidden apps, the free-limit count in onClick.
     */
    private List<AppInfo> selectedApps = new ArrayList<>();

    //progress dialog
    protected TextView hintView;
    /**
     * Progress dialog views stay null until showProgressDialog inflates them; updateProgress,
     * showHideComplete and showResultView use them afterwards.
     */
    protected TextView countView;
    protected CircleProgressBar progressBar;
    private ImageView iconView;

    /**
     * Set only by a non-zero hide result; finishOrShowAd shows the interstitial only when it is
     * true.
     */
    private boolean scanFinished;
    /**
     * Gate for onClick, opened by onResume when no root check is needed or by onRootResult once
     * the check reports back.
     */
    private boolean dataReady;
    private boolean premium;
    /** The space the apps are hidden into: true for the mock space (extra_mock_space_premium). */
    private boolean mockSpacePremium;
    /**
     * Null means no progress dialog exists for the current hide run, so the next updateProgress
     * builds one.
     */
    private AlertDialog loadingDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.a7;
    }

    /**
     * Single-button informational dialog; the null listener lets the button only dismiss it.
     */
    private void showMessageDialog(int resId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.yc);
        builder.setMessage(resId);
        builder.setPositiveButton(R.string.a_1, null);
        builder.create().show();
    }

    /**
     * Not cancelable, so the user must choose; the negative button jumps back to tab 0 without
     * animation.
     */
    private void showRetryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.aa3);
        builder.setMessage(R.string.r5);
        builder.setPositiveButton(R.string.a63, null);
        builder.setNegativeButton(R.string.g4, (dialog, which) -> mViewPager.setCurrentItem(0, false));
        builder.setCancelable(false);
        builder.create().show();
    }

    // True when neither root nor device owner is known yet.
    private boolean canShowAd() {
        return !premium && !DevicePolicyHelper.isDeviceOwner(this);
    }

    @Override
    public void initViews() {
        // Defaults to false when the extra is absent; passed unchanged to presenter.hideApps.
        mockSpacePremium = getIntent().getBooleanExtra("extra_mock_space_premium", false);
        // Starts at "0" to match the empty selection; onAppChecked overwrites it with the count.
        mToolbar.setTitle("0");
        setupViewPager();
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(
                PrefUtils.get("accent_color", getResources().getColor(R.color.d6))));
        // The callback finishes the activity after the interstitial is dismissed, so a shown ad
        // ends the screen.
        loadInterstitialAd(() -> {
            Logger.d("onAdDisMissed");
            finish();
        });
    }

    private void setupViewPager() {
        initTitles();
        initFragments();
        // Titles and fragments must be filled before the adapter is created, because the adapter
        // takes both lists as they are.
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        mTab.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Logger.d("position: " + i);
                // Selecting the add tab (index 1) shows the retry dialog each time, not just once.
                if (1 == i) {
                    showRetryDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    private void initTitles() {
        titles.add(getString(R.string.ws));
        titles.add(getString(R.string.a_i));
    }

    private void initFragments() {
        HideAppFragment hideAppFragment = new HideAppFragment();
        AddHideAppFragment addAppFragment = new AddHideAppFragment();
        fragments.add(hideAppFragment);
        fragments.add(addAppFragment);
    }

    @Override
    public void showHideError(int newTab) {

    }

    @Override
    public void attachPresenter() {
        (basePresenter = presenter).attachView(this);
    }

    @Override
    public void detachPresenter() {
        basePresenter.detachView(this);
    }

    @Override
    public void onCheckResult(boolean show) {

    }

    @Override
    public void showUnhideComplete(int position) {

    }

    @Override
    public void showHideApps(List<HideAppSection> sections) {

    }

    /**
     * Example: checking three apps and then unchecking one leaves two entries and the title "2".
     */
    public void onAppChecked(AppInfo appInfo) {
        boolean checked = appInfo.isChecked();
        if (checked) {
            selectedApps.add(appInfo);
        } else {
            selectedApps.remove(appInfo);
        }
        mToolbar.setTitle(selectedApps.size() + "");
    }

    @Override
    public void onRootResult(boolean isPremium) {
        // Opens the click gate whatever the result; only the premium value depends on the check.
        dataReady = true;
        premium = isPremium;
    }

    @OnClick(R.id.kn)
    public void onClick() {
        // Checks run in order: empty selection, data not ready, root/device-owner gate, free
        // limit, then block check. The first that fails ends the click.
        if (0 == selectedApps.size()) {
            ToastUtils.showToast(getString(R.string.th));
            return;
        }
        if (!dataReady) {
            ToastUtils.showSnackbar(this, mToolbar, getString(R.string.in));
            return;
        }
        // When true, the click ends with a message dialog, so hiding proceeds only with root or
        // device owner.
        boolean showAd = canShowAd();
        if (showAd) {
            showMessageDialog(R.string.yd);
            return;
        }

        // Example: 8 hidden plus 3 selected is 11, over 10, so the upgrade dialog shows; 7 plus 3
        // is 10 and passes.
        if (!CommonUtils.isVip()
                && DataManager.getInstance().getHideApps().size() + selectedApps.size() > 10) {
            showAdvancedAccountDialog(R.string.pe);
            return;
        }
        if (CommonUtils.isBlocked(this)) {
            return;
        }
        // Clearing the reference makes the first updateProgress of this run build a new progress
        // dialog.
        loadingDialog = null;
        presenter.hideApps(selectedApps, mockSpacePremium);
    }

    @Override
    public void onUnhideResult(boolean ignoreZero, int count, String exceedText) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void updateProgress(String packageName, int total) {
        // The first progress report of a run creates the dialog and its views; later reports reuse
        // them.
        if (loadingDialog == null) {
            showProgressDialog();
        }
        progressBar.setProgress(total);
        hintView.setText(packageName);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showHideComplete(int count) {
        // A count of zero dismisses any progress dialog and shows a message, leaving scanFinished
        // false and posting no event.
        if (handleZeroCount(count)) return;
        this.scanFinished = true;
        // Exactly one app uses a fixed string; any other count fills the formatted string with the
        // number.
        countView.setText(count == 1 ? getString(R.string.r4) : getString(R.string.qu, count));
        showResultView();
        EventBus.getDefault().post(new ScanFinishedEvent());
    }

    @Override
    public void showError(String exceedText) {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Returns true so the caller stops; a non-zero count leaves the dialog untouched.
     */
    protected boolean handleZeroCount(int count) {
        if (count == 0) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            showMessageDialog(R.string.qp);
            return true;
        }
        return false;
    }

    private void showScanDialog(View rootView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(rootView);
        builder.setTitle(R.string.qo);
        // Not cancelable, so the positive button is the only way out; it leads to finishOrShowAd.
        builder.setPositiveButton(R.string.a_1, (dialogInterface, i) -> finishOrShowAd());
        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    private void showProgressDialog() {
        View rootView = getLayoutInflater().inflate(R.layout.du, null);
        progressBar = (CircleProgressBar) rootView.findViewById(R.id.x7);
        int progressColor = PrefUtils.get("accent_color", getResources().getColor(R.color.d6));
        progressBar.setProgressStartColor(progressColor);
        progressBar.setProgressEndColor(progressColor);
        hintView = (TextView) rootView.findViewById(R.id.k7);
        iconView = rootView.findViewById(R.id.gz);
        iconView.setColorFilter(progressColor);
        countView = (TextView) rootView.findViewById(R.id.a4p);
        countView.setText(R.string.r6);
        //build dialog need rootView
        showScanDialog(rootView);
        // AlertDialog creates its buttons only when shown, so this must follow showScanDialog; the
        // button stays hidden until showResultView.
        loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    private void finishOrShowAd() {
        // If the ad fails to show, the error is logged and the activity finishes. After a
        // successful show, finishing waits for the dismissal callback set in initViews.
        if (this.scanFinished && isInterstitialReady) {
            try {
                interstitialAd.showAd();
                isInterstitialReady = false;
            } catch (Exception e) {
                Logger.e(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Swaps the spinner and package hint for the icon and reveals the close button; it relies on
     * showProgressDialog having built these views.
     */
    protected void showResultView() {
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        loadingDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mTab.setSelectedTabIndicatorColor(
                PrefUtils.get("accent_color", getResources().getColor(R.color.d6)));
        // Root state is re-read on every resume. Without root or device owner the presenter
        // checks root; otherwise the click gate opens at once.
        premium = RootUtils.isDeviceRooted();
        if (canShowAd()) {
            presenter.checkRoot();
        } else {
            dataReady = true;
        }
    }

}
