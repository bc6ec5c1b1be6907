/*
 * Shows the hidden-app records of the current space in a four-column grid and lets the user hide,
 * unhide, launch or pin them, using either a root shell command or device-owner calls. The
 * presenter loads the records into showHideApps, which keeps them in allApps and hands them to the
 * adapter; the search box filters allApps into filteredApps. A tap or long press stores
 * selectedPosition and lastItemHided before calling the presenter, and onHideAppResult and
 * showHideProgress read them back. Bulk hide and unhide post AppsChangedEvent, which makes the
 * grid reload. The activity's mockSpace flag chooses between two sets of preference keys.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ClickUtils;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import unnamed.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Action;
import unnamed.AppHideWallpaperEvent;
import unnamed.AppsChangedEvent;
import unnamed.BlurTask;
import unnamed.BlackHoleWallpaperEvent;
import unnamed.ColorEvent;
import unnamed.DataManager;
import unnamed.ExitEvent;
import unnamed.FingerprintHelper;
import unnamed.HideAppHolder;
import unnamed.HideAppPresenter2;
import unnamed.HideAppView;
import unnamed.Logger;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.RefreshAccountEvent;
import unnamed.RefreshEvent2;
import unnamed.ThemeChangeEvent;
import unnamed.RxSchedulers;

public class AppHideSortModeFragment extends Presenter implements HideAppView {
    @BindView(2131297140)
    RecyclerView mRecyclerView;
    @BindView(2131297110)
    LinearLayout mProgressGroup;
    @BindView(2131297112)
    TextView mProgressMsgTv;
    @BindView(2131296671)
    FloatingActionButton mFabBtn;

    /**
     * Created on the first verifyFingerprint call and kept afterwards; onPause cancels it when
     * fingerprint unlock is allowed in the mock space.
     */
    protected FingerprintHelper fingerprintHelper;

    /**
     * Set when a scan starts. A later verifyFingerprint call that sees it set cancels the helper
     * and returns instead of starting a second scan. onStopped, onDeviceLocked and onPause clear
     * it.
     */
    protected boolean fingerprintScanning = false;
    @BindView(2131296408)
    FrameLayout mBackground;
    @BindColor(2131099758)
    int mTextColorBlack;
    /**
     * Becomes the base class's presenter in attachPresenter. Every list reload and every hide or
     * unhide request goes through it.
     */
    HideAppPresenter2 hideAppPresenter;
    AppHideSortModeAdapter adapter;
    private SafeBoxActivity activity;
    /**
     * True when a custom picture is behind the grid. It picks the light or dark empty view instead
     * of the plain one, and the light-text menu item refuses to act while it is false.
     */
    private boolean hasWallpaper;
    /**
     * Whether the adapter draws in its light scheme. It is stored under color_light for the normal
     * space and color_light_fake for the mock space, and onPrepareOptionsMenu uses it to pick the
     * menu item's title.
     */
    private boolean lightColor;
    /**
     * False until initView finds that a device owner is not needed or the presenter reports
     * through setRootStatus. While it is false, isOperationAllowed shows a snackbar and refuses.
     */
    private boolean rootChecked;
    private boolean isRooted;
    /**
     * Adapter index of the last tapped or long-pressed tile. onHideAppResult removes this index
     * when the result mode is 2.
     */
    private int selectedPosition;
    /**
     * Hidden state of that tile before the action. It picks the toast in getModeLabelRes and gates
     * the re-hide prompt in onHideAppResult.
     */
    private boolean lastItemHided;
    /**
     * The last keyword accepted in the keyword dialog, already lowercased. showKeywordDialog fills
     * it back in and selects it.
     */
    private String searchKeyword;
    /**
     * True from the start of a bulk hide or unhide until its observer completes or fails.
     */
    private boolean isProcessing;
    private WrapContentGridLayoutManager layoutManager;
    private MaterialSearchView.OnQueryTextListener queryListener;
    private MaterialSearchView.SearchViewListener searchViewListener;
    private MaterialSearchView searchView;
    /**
     * Reused on every query change: it is cleared and refilled instead of being replaced.
     */
    private List<HideApp> filteredApps = new ArrayList<>();
    /**
     * Holds the list object from the last showHideApps call. Clearing the search restores this
     * list.
     */
    private List<HideApp> allApps = new ArrayList<>();

    /*
     * 是否允许在伪装模式下使用指纹解锁，默认为false
     * */
    private boolean isFakeFingerprintAllowed() {
        // The default of false keeps fingerprint unlock off in the mock space until the preference
        // is set. onResume and onPause read it only when mockSpace is true.
        return PrefUtils.getBoolean("allow_fingerprint_unlock_fake", false);
    }

    /**
     * Used by onCommandResult. A successful result gets a dialog that can't be dismissed by
     * tapping outside, and a failed one gets a dismissable dialog.
     */
    private void showResultDialog(final String message, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131690865);
        builder.setMessage(message);
        builder.setPositiveButton(2131690826, null);
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    private void startFingerprintAuth() {
        // A match exits through exitApp. Each mismatch sends the user to the home screen while
        // fingerprint_incorrect_go_home is unset or true. Both stop callbacks clear the scanning
        // flag so that the next onResume can start a new scan.
        fingerprintHelper.authenticate(6, new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onSuccess() {
                Logger.i("验证指纹成功");
                exitApp();
            }

            @Override
            public void onFailed(int remainingTimes) {
                Logger.e("指纹不匹配，剩余尝试次数: " + remainingTimes);
                if (PrefUtils.getBoolean("fingerprint_incorrect_go_home", true)) {
                    CommonUtils.goToHome(getActivity());
                }
            }

            @Override
            public void onStopped(boolean isDeviceLocked) {
                Logger.w("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                fingerprintScanning = false;
            }

            @Override
            public void onDeviceLocked() {
                Logger.w("Device Locked!");
                fingerprintScanning = false;
            }
        });
    }

    private boolean isDeviceOwnerRequired() {
        // True only when the device is neither rooted nor set as device owner. For example, an
        // unrooted phone without device-owner setup gets true, and every hide operation is refused
        // with a guide dialog.
        return !isRooted && !DevicePolicyHelper.isDeviceOwner(getActivity());
    }

    private void showDeviceOwnerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131690895);
        builder.setMessage(2131690896);
        // Applies the presenter's hidden-app action to the current space only after the user
        // confirms.
        builder.setPositiveButton(2131690826, (dialog, which) -> {
            hideAppPresenter.applyToHiddenApps(activity.mockSpace);
        });
        builder.setNegativeButton(2131689722, null);
        builder.create().show();
    }

    private boolean isDeviceOwnerMode() {
        // Drawer position 4 counts as device-owner mode. onCreateOptionsMenu uses it to decide
        // whether this fragment adds its menu.
        return (4 == activity.drawer.getCurrentSelectedPosition());
    }

    private void showMessageDialog(int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131690414);
        builder.setMessage(messageResId);
        // Offers three ways out: the positive button opens the setup guide, the neutral button
        // runs the presenter's root check again (which reports back through setRootStatus), and
        // the negative button closes the dialog.
        builder.setPositiveButton(2131690953, (dialog, which) -> openGuide(
                getString(2131690883)));
        builder.setNegativeButton(2131689722, null);
        builder.setNeutralButton(2131689750, (dialog, which) -> hideAppPresenter.checkRoot());
        builder.create().show();
    }

    private void initSearchView() {
        // Looks up the host activity and its search view and builds both listeners. It does not
        // attach them; setupSearchView does that on each resume.
        activity = (SafeBoxActivity) getActivity();
        searchView = activity.findViewById(2131297210);
        queryListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.d("query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("newText: " + newText);
                // An empty query shows the full list again. Any other query rebuilds filteredApps
                // from allApps, skipping null entries. Both branches return false.
                if (TextUtils.isEmpty(newText)) {
                    adapter.setNewData(allApps);
                } else {
                    filteredApps.clear();
                    for (HideApp app : allApps) {
                        if (app == null) {
                            continue;
                        }
                        // The name match is case-sensitive. The second test asks whether the
                        // lowercased query starts with the app's rank letter, so "wa" matches
                        // apps whose rank letter is "W".
                        if (app.getAppName().contains(newText)
                                || newText.toLowerCase().startsWith(app.getRankLetter().toLowerCase())) {
                            filteredApps.add(app);
                        }
                    }
                    adapter.setNewData(filteredApps);
                }
                return false;
            }
        };
        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.trace();
                mFabBtn.hide();
            }

            @Override
            public void onSearchViewClosed() {
                Logger.trace();
                mFabBtn.show();
                // Resets the list only when the sizes differ. A query that matched every app keeps
                // the filtered copy, which holds the same entries.
                if (adapter.getData().size() == allApps.size()) {
                    return;
                }
                adapter.setNewData(allApps);
            }
        };
    }

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down hides the button. Scrolling up shows it again unless the search
                // view is open, because opening the search view hides it on purpose.
                if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
                    mFabBtn.hide();
                } else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
                    if (searchView.isSearchOpen()) {
                        return;
                    }
                    mFabBtn.show();
                }
            }
        });
    }

    private void showWallpaperPrompt() {
        // Once the user has chosen the negative button, this flag makes later calls go straight to
        // the album. Both buttons open the album, and the negative one also stores the flag.
        if (PrefUtils.getBoolean("custom_picture_app_not_need_prompt", false)) {
            openAlbum();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131690961);
        builder.setMessage(2131689842);
        builder.setPositiveButton(2131690693, (dialog, which) -> openAlbum());
        builder.setNegativeButton(2131690419, (dialog, which) -> {
            PrefUtils.putBoolean("custom_picture_app_not_need_prompt", true);
            openAlbum();
        });
        builder.create().show();

    }

    private void initRecyclerView() {
        // Uses a grid of four columns. The adapter has to exist before this runs because it is
        // attached here and given its item listeners.
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setupItemListeners();
        setupScrollListener();
    }

    private void showShortcutPrompt(HideApp app) {
        // Same pattern as the wallpaper prompt. The dialog can't be cancelled, so the user must
        // pick one of the two buttons, and both add the shortcut.
        if (PrefUtils.getBoolean("shortcut_permission_not_need_prompt", false)) {
            addShortcut(app);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131690865);
        builder.setMessage(getString(2131690380, app.getAppName()));
        builder.setPositiveButton(2131690693, (dialog, which) -> addShortcut(app));
        builder.setNegativeButton(2131690419, (dialog, which) -> {
            PrefUtils.putBoolean("shortcut_permission_not_need_prompt", true);
            addShortcut(app);
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void setupItemListeners() {
        // A tap asks the presenter to act on the item with mode 0. A failed lookup or a null item
        // ends the handler before any state is stored.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            HideApp item;
            try {
                item = (HideApp) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (item == null) {
                return;
            }
            Logger.d("position: " + position + " ,item：" + item.toString());
            if (!isOperationAllowed()) {
                return;
            }
            // The position and the hidden state before the action are remembered. onHideAppResult
            // and getModeLabelRes read them later.
            selectedPosition = position;
            lastItemHided = item.isHided();
            hideAppPresenter.unhideApp(item, 0);
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            HideApp item;
            try {
                item = (HideApp) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) {
                return false;
            }
            Logger.d("position: " + position + " ,item：" + item.toString());
            if (!isOperationAllowed()) {
                // A blocked long press still returns true, so the press counts as handled and
                // nothing else reacts to it.
                return true;
            }
            selectedPosition = position;
            lastItemHided = item.isHided();
            showItemMenu(item);
            return true;
        });
    }

    /*
     * 验证指纹
     */
    private void verifyFingerprint() {
        // The helper is built once with debug logging and an error logger. Later calls reuse it.
        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintHelper(getActivity());
            fingerprintHelper.setDebug(true);
            fingerprintHelper.setErrorListener(e -> Logger.e(e.toString()));
            fingerprintHelper.init();
        }
        // The checks run in order: hardware present, at least one enrolled fingerprint with the
        // feature enabled, then no scan already running. Only after these does a new
        // authentication start.
        if (!fingerprintHelper.isHardwareDetected()) {
            Logger.w("Fingerprint hardware is not enable");
            return;
        }
        if (!fingerprintHelper.hasEnrolledFingerprints() || !fingerprintHelper.isFingerprintEnabled()) {
            Logger.w("Fingerprint not recorded");
            // 没有录入指纹
            return;
        }
        if (fingerprintScanning) {
            fingerprintHelper.cancel();
            return;
        }

        fingerprintScanning = true;
        if (!fingerprintHelper.isFingerprintEnabled()) {
            Logger.w("isFingerprintEnable: false");
            return;
        }
        // Any earlier request is cancelled first, so only one authentication is running when
        // startFingerprintAuth registers its callback.
        fingerprintHelper.cancel();
        startFingerprintAuth();
    }

    private void showSortOptionsDialog() {
        String[] options = {getString(2131689614), getString(2131690200)};
        // Two choices are offered. Index 0 opens LostAppsActivity, and any other index opens the
        // keyword dialog, whose text is handed to the presenter's runCommand.
        new MaterialDialog.Builder(getActivity())
                .title(2131690068)
                .items(options)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    if (which == 0) {
                        startActivity(new Intent(getActivity(), LostAppsActivity.class));
                    } else {
                        showKeywordDialog();
                    }
                    return true;
                })
                .positiveText(getString(2131690826))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(2131099777)))
                .show();
    }

    private void hideAllApps() {
        // isProcessing is set here on the main thread and cleared in onComplete or onError. The
        // menu handlers read it so that hide-all and unhide-all never overlap.
        isProcessing = true;
        // The emitter body does the slow work: it reads the records, runs a command or
        // device-owner call per app, and saves each change. It sends one count and then completes.
        // The observer only shows a toast and clears isProcessing.
        ObservableHelper.create(emitter -> {
            List<HideApp> list = DataManager.getInstance().getHideAppsByPremium(activity.mockSpace);
            // With no records it sends 0, which produces the same toast as a run that changed
            // nothing.
            if (list.size() == 0) {
                emitter.onNext(0);
                emitter.onComplete();
                return;
            }
            boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(getActivity());
            int count = 0;
            for (HideApp app : list) {
                // Apps that are already hidden are skipped. In device-owner mode this is judged by
                // the system's hidden state, and otherwise by the stored flag.
                if ((isDeviceOwnerMode && DevicePolicyHelper.isAppHidden(app.getPackageName()))
                        || (!isDeviceOwnerMode && app.isHided())) {
                    continue;
                }
                Logger.d("start hide app : " + app.toString());
                String command = RootUtils.getHideCommandPrefix();
                boolean isSuccess;
                if (isDeviceOwnerMode) {
                    isSuccess = DevicePolicyHelper.setAppHidden(app.getPackageName(), true);
                } else {
                    CommandUtils.CommandResult commandResult = CommandUtils
                            .execute(command + app.getPackageName(), true);
                    Logger.i("commandResult: " + commandResult.result +
                            " ,successMsg: " + commandResult.successMsg +
                            " ,errorMsg: " + commandResult.errorMsg);
                    isSuccess = FileUtils.isHideSuccess(commandResult);
                }
                Logger.d("hide app isSuccess: " + isSuccess);
                // A record is saved when the call succeeded or when shouldHideApp still reports it
                // as hidden. For example, with three apps, one already hidden and one whose
                // command fails while shouldHideApp is false, the count is 1.
                if (!DevicePolicyHelper.shouldHideApp(isDeviceOwnerMode, app.getPackageName())
                        && !isSuccess) {
                    continue;
                }
                count++;
                app.setIsHided(true);
                // Stores which mechanism hid the app, so that a later unhide can use the matching
                // path.
                app.setIsDeviceOwnerMode(isDeviceOwnerMode);
                DataManager.getInstance().updateHideApp(app);
            }
            emitter.onNext(count);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer count) {
                        if (count > 0) {
                            ToastUtils.showToast(getString(2131690158, count));
                            // Only a non-zero count posts AppsChangedEvent, and that event makes
                            // this fragment reload the grid.
                            EventBus.getDefault().post(new AppsChangedEvent());
                        } else {
                            ToastUtils.showToast(getString(2131690397));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isProcessing = false;
                        Logger.e(e.toString());
                        ToastUtils.showShort(getString(2131689962, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        isProcessing = false;
                    }
                });
    }

    private boolean isOperationAllowed() {
        // Refuses first while the root check is still pending, then while neither root nor device
        // owner is available. Callers return without acting when this is false.
        if (!rootChecked) {
            ToastUtils.showSnackbar(getActivity(), mRecyclerView,
                    getString(2131689814));
            return false;
        }
        if (isDeviceOwnerRequired()) {
            showMessageDialog(2131690415);
            return false;
        }
        return true;
    }

    private void setupKeywordInput(final TextInputEditText etKeyword, final AlertDialog dialog) {
        // The positive button is looked up after the dialog is shown and gets its own listener.
        // Because that listener only calls dismiss when the keyword is not empty, an empty keyword
        // leaves the dialog open and shakes the field.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is lowercased before it is stored and before it is sent to
                // runCommand.
                searchKeyword = etKeyword.getText().toString().toLowerCase();
                if (searchKeyword.isEmpty()) {
                    etKeyword.setError(getString(2131690190));
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .playOn(etKeyword);
                } else {
                    hideAppPresenter.runCommand(searchKeyword);
                    dialog.dismiss();
                }
            }
        });
    }

    private void setupSearchView() {
        // Builds the view and listeners if initView has not done so yet, then attaches them again.
        // onResume calls this each time the fragment comes back.
        if (searchView == null) {
            initSearchView();
        }
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    private void openAlbum() {
        Intent intent = new Intent(getActivity(), LocalAlbumActivity.class);
        // The boolean extra tells the album which wallpaper the chosen picture is for: the mock
        // space's or the normal space's.
        intent.putExtra(activity.mockSpace ? "extra_choose_app_hide_black_hole_wallpaper"
                : "extra_choose_app_hide_wallpaper", true);
        startActivity(intent);
    }

    private void resetBackground() {
        // Returns to the plain background color and the plain empty view, and turns the adapter's
        // color mode off. Callers that change the wallpaper type preference do so before calling
        // this.
        mBackground.setBackgroundColor(getActivity().getResources().getColor(2131099806));
        hasWallpaper = false;
        adapter.setColorEnabled(false);
        adapter.setEmptyView(2131493047, (ViewGroup) mRecyclerView.getParent());
        adapter.notifyDataSetChanged();
    }

    private void addShortcut(HideApp app) {
        // API 26 and later ask ShortcutManager for a pinned shortcut. Older versions send the
        // launcher install broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addPinnedShortcut(app);
        } else {
            addLegacyShortcut(app);
        }
    }

    private void openGuide(String url) {
        // Hands over the guide link along with two fallback guide links and the mockSpace flag, so
        // that CommonUtils can choose what to open.
        CommonUtils.openUrl(getActivity(), url,
                "https://docs.example/guide/device-owner-setup-zh.md",
                "https://docs.example/guide/device-owner-setup-en.md", activity.mockSpace);
    }

    private void unhideAllApps() {
        // Mirrors hideAllApps. Apps that are not hidden are skipped, the unhide command comes from
        // each app's stored mode, and records are saved with the hidden flag cleared.
        isProcessing = true;
        ObservableHelper.create(emitter -> {
            List<HideApp> list = DataManager.getInstance().getHideAppsByPremium(activity.mockSpace);
            if (list.size() == 0) {
                emitter.onNext(0);
                emitter.onComplete();
                return;
            }
            boolean isDeviceOwnerMode = DevicePolicyHelper.isDeviceOwner(getActivity());
            int count = 0;
            for (HideApp app : list) {
                if ((isDeviceOwnerMode && !DevicePolicyHelper.isAppHidden(app.getPackageName()))
                        || (!isDeviceOwnerMode && !app.isHided())) {
                    continue;
                }
                Logger.d("start unhide app : " + app.toString());
                String command = RootUtils.getPackageStateCommand(app.getMode());
                boolean isSuccess;
                if (isDeviceOwnerMode) {
                    isSuccess = DevicePolicyHelper.setAppHidden(app.getPackageName(), false);
                } else {
                    CommandUtils.CommandResult commandResult = CommandUtils
                            .execute(command + app.getPackageName(), true);
                    Logger.i("commandResult: " + commandResult.result +
                            " ,successMsg: " + commandResult.successMsg +
                            " ,errorMsg: " + commandResult.errorMsg);
                    isSuccess = FileUtils.isUnhideSuccess(commandResult);
                }
                Logger.d("unhide app isSuccess: " + isSuccess);
                // As with hiding, a record is updated when the call succeeded or when
                // shouldShowApp reports the app as visible anyway. The count therefore covers
                // saved records, not successful commands.
                if (!DevicePolicyHelper.shouldShowApp(isDeviceOwnerMode, app.getPackageName())
                        && !isSuccess) {
                    continue;
                }
                count++;
                app.setIsHided(false);
                app.setIsDeviceOwnerMode(isDeviceOwnerMode);
                DataManager.getInstance().updateHideApp(app);
            }
            emitter.onNext(count);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Integer count) {
                        if (count > 0) {
                            ToastUtils.showToast(getString(2131690455, count));
                            EventBus.getDefault().post(new AppsChangedEvent());
                        } else {
                            ToastUtils.showToast(getString(2131690397));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        isProcessing = false;
                        Logger.e(e.toString());
                        ToastUtils.showShort(getString(2131689962, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        isProcessing = false;
                    }
                });
    }

    private String[] getItemOptions(HideApp app) {
        String[] options;
        // Visible apps get one option array and hidden apps the other. showItemMenu treats indices
        // 3 and 4 as the shortcut and the app details, and passes any other index to the presenter
        // as the mode.
        if (!app.isHided()) {
            options = getResources().getStringArray(2130903049);
        } else {
            options = getResources().getStringArray(2130903052);
        }
        return options;
    }

    private int getModeLabelRes(int mode) {
        // Returns -1 when no toast applies, and showHideProgress then stays silent. For example,
        // mode 1 on an app that was not hidden gives 2131690166, while mode 0 or 2 on such an app
        // gives -1.
        int labelRes = -1;
        switch (mode) {
            case 0:
                if (lastItemHided) {
                    labelRes = 2131690902;
                }
                break;
            case 1:
                labelRes = (lastItemHided ? 2131690900 : 2131690166);
                break;
            case 2:
                if (lastItemHided) {
                    labelRes = 2131690901;
                }
                break;
        }
        return labelRes;
    }

    private void addLegacyShortcut(HideApp app) {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        shortcutIntent.putExtra("duplicate", false);
        // 需要显示的名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getAppName());
        // The icon is decoded from the bytes stored on the record.
        Bitmap bitmap = BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length);
        // With shortcut_mark unset or true, the icon is passed through markBitmap, and the plain
        // bitmap is used when that returns null or putting the marked one fails.
        if (PrefUtils.getBoolean("shortcut_mark", true)) {
            Bitmap markedBitmap = ClickUtils.markBitmap(bitmap, "", false);
            Bitmap iconBitmap = markedBitmap == null ? bitmap : markedBitmap;
            try {
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
            } catch (Exception e) {
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
            }
        } else {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        }
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 设置关联程序
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(getActivity(), ShortCutActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("extra_package_name", app.getPackageName());
        // The launch intent opens ShortCutActivity with the package name as an extra.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // 发送广播
        getActivity().sendBroadcast(shortcutIntent);
    }

    private AlertDialog showCustomViewDialog(View customView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131690057);
        builder.setView(customView);
        builder.setPositiveButton(2131690826, null);
        builder.setNegativeButton(2131689722, null);
        AlertDialog dialog = builder.create();
        // The dialog is shown before it is returned. This lets setupKeywordInput get its positive
        // button, which the dialog only has once shown.
        dialog.show();
        return dialog;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void addPinnedShortcut(HideApp app) {
        try {
            ShortcutManager shortcutManager = (ShortcutManager) getActivity()
                    .getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
                return;
            }
            Intent shortcutIntent = new Intent(getActivity(), ShortCutActivity.class);
            shortcutIntent.putExtra("extra_package_name", app.getPackageName());
            shortcutIntent.setAction(Intent.ACTION_VIEW);
            Bitmap bitmap = BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length);
            // The shortcut id is the record's id, so pinning the same app again reuses that id.
            // Its intent opens ShortCutActivity with the package name.
            ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(
                    getActivity(), String.valueOf(app.getId()))
                    .setIcon(Icon.createWithBitmap(bitmap))
                    .setShortLabel(app.getAppName())
                    .setIntent(shortcutIntent)
                    .build();
            Intent pinnedShortcutCallbackIntent =
                    new Intent(getActivity(), MyReceiver.class);
            // The callback broadcast goes to MyReceiver when the launcher confirms the pin.
            // FLAG_IMMUTABLE is needed for a PendingIntent on newer API levels.
            PendingIntent successCallback = PendingIntent.getBroadcast(getActivity(), 0,
                    pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.showShort(getString(2131689962, e.toString() +
                    getString(2131690907)));
        }
    }

    @SneakyThrows
    @Override
    public void initView(View view) {
        // The grid is set up first. Then the host activity is stored and root is detected. If a
        // device owner would be needed, the presenter checks root and reports back through
        // setRootStatus; otherwise the check counts as done at once.
        initRecyclerView();
        activity = (SafeBoxActivity) getActivity();
        isRooted = RootUtils.isDeviceRooted();
        if (isDeviceOwnerRequired()) {
            hideAppPresenter.checkRoot();
        } else {
            rootChecked = true;
        }
        boolean isCustomFakeWallpaper;
        boolean isCustomWallpaper;
        if (activity.mockSpace) {
            // Only a stored type of 2 turns on the custom background, and only the key for the
            // current space is read. For example, in the normal space app_hide_wallpaper_type 2
            // sets isCustomWallpaper while isCustomFakeWallpaper stays false.
            isCustomFakeWallpaper = 2 == PrefUtils.getInt("app_hide_black_hole_wallpaper_type", 0);
            isCustomWallpaper = false;
        } else {
            isCustomFakeWallpaper = false;
            isCustomWallpaper = 2 == PrefUtils.getInt("app_hide_wallpaper_type", 0);
        }

        hasWallpaper = isCustomFakeWallpaper || isCustomWallpaper;
        // 设置应用隐藏界面中的白天主题和黑夜主题
        lightColor = isCustomFakeWallpaper && PrefUtils.getBoolean("color_light_fake", false)
                || isCustomWallpaper && PrefUtils.getBoolean("color_light", false);
        adapter.setColorEnabled(hasWallpaper);
        adapter.setColorLight(lightColor);

        // With a custom picture, the progress text becomes black in light mode and white
        // otherwise, and the matching picture is drawn behind the grid.
        if (isCustomFakeWallpaper) {
            mProgressMsgTv.setTextColor(lightColor ? mTextColorBlack : Color.WHITE);
            CommonUtils.setFakeBackgroundDrawable(mBackground);
        } else if (isCustomWallpaper) {
            mProgressMsgTv.setTextColor(lightColor ? mTextColorBlack : Color.WHITE);
            CommonUtils.setBackgroundDrawable(mBackground);
        }
        initSearchView();

        // Hashes the first signing certificate with MD5 into lowercase hex, adding a leading zero
        // to single-digit bytes, so byte 0x0A becomes "0a". Then it compares the version code,
        // version name, application class name and this hash with fixed values. Each mismatch
        // opens a view intent and ends the process with status 52.
        try {
            Context context = App.getAppContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            StringBuilder hexString = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] bs = md.digest();
            for (int i = 0; i < bs.length; i++)
            {
                if (Integer.toHexString(0xFF & bs[i]).length() == 1)
                {
                    hexString.append("0").append(Integer.toHexString(0xFF & bs[i]));
                } else
                {
                    hexString.append(Integer.toHexString(0xFF & bs[i]));
                }
            }
            try
            {
                PackageInfo info = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = info.versionName;
                int versionCode = info.versionCode;
                if (608 != versionCode) {
                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    // Each encoded value is split at "|" and only the part after the first bar is
                    // used.
                    String[] urlParts = new String(Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|");
                    i1.setData(Uri.parse(urlParts[1]));
                    context.startActivity(i1);
                    System.exit(52);
                }
                String[] versionParts = new String(Base64.decode("LTE0NzE2NzYwMjd8MTAuMS4x", 0)).split("\\|");
                if (!versionParts[1].equals(versionName)) {
                    Intent i1 = new Intent(Intent.ACTION_VIEW);
                    String[] urlParts = new String(Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|");
                    i1.setData(Uri.parse(urlParts[1]));
                    context.startActivity(i1);
                    System.exit(52);
                }
            } catch (PackageManager.NameNotFoundException e)
            {
                throw e;
            }

            String[] classParts = new String(Base64.decode("MTc3Mjc4ODU0Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|");
            if (!classParts[1].equals(App.getAppContext().getClass().getName())) {
                Intent i1 = new Intent(Intent.ACTION_VIEW);
                String[] urlParts = new String(Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|");
                i1.setData(Uri.parse(urlParts[1]));
                context.startActivity(i1);
                System.exit(52);
            }
            String[] signatureParts = new String(Base64.decode("LTI3NDc0NjIxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0)).split("\\|");
            if (!signatureParts[1].equals(hexString.toString())) {
                Intent i1 = new Intent(Intent.ACTION_VIEW);
                String[] urlParts = new String(Base64.decode("LTE3MzI3NjMzMDh8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=", 0)).split("\\|");
                i1.setData(Uri.parse(urlParts[1]));
                context.startActivity(i1);
                System.exit(52);
            }
        } catch (Exception e) {
            // Exceptions are rethrown, and @SneakyThrows lets the checked ones leave initView
            // without being declared.
            throw e;
        }
    }

    @Override
    public void attachPresenter() {
        // The base class's presenter and this fragment's hideAppPresenter become the same object,
        // which detachPresenter later detaches.
        presenter = hideAppPresenter;
        presenter.attachView(this);
    }

    @Override
    public void setupComponent() {

    }

    @Override
    public int getLayoutId() {
        return 2131493067;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration here is matched by unregistering in onDestroy, so the subscriber methods
        // below receive events for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachPresenter() {
        presenter.detachView(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is added only in the mock space or in device-owner mode. Its item is tied to
        // the search view, so initSearchView must have run before the menu is created.
        if (activity.mockSpace || isDeviceOwnerMode()) {
            Logger.trace();
            inflater.inflate(2131558412, menu);
            MenuItem sort_item = menu.findItem(2131296344);
            searchView.setMenuItem(sort_item);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The floating button takes the stored accent color, falling back to the theme color, and
        // the first load of the list starts right away if a presenter exists.
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PrefUtils.getInt("accent_color",
                getResources().getColor(2131099777))));
        if (hideAppPresenter != null) {
            hideAppPresenter.loadHiddenApps(activity.mockSpace);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(RefreshEvent2 event) {
        // Reloads the current space's list whenever this event arrives.
        hideAppPresenter.loadHiddenApps(activity.mockSpace);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the sort screen with the current space's flag.
            case 2131296396: {
                Intent intent = new Intent(getActivity(), SortAppHideActivity.class);
                intent.putExtra("extra_mock_space_premium", activity.mockSpace);
                startActivity(intent);
                break;
            }
            case 2131296527:
                // Copies the adb device-owner command so the user can paste it on a computer.
                CommonUtils.copyToClipboard(getDeviceOwnerCommand());
                ToastUtils.showToast(getString(2131689825));
                break;
            case 2131296561:
                // Setting a wallpaper in the mock space needs a logged-in user, and isAdRequired
                // may stop the handler.
                if (activity.mockSpace && (MyUser) BmobUser.getCurrentUser(MyUser.class) == null) {
                    ToastUtils.showLong(getString(2131690314));
                    break;
                }
                // When isAdRequired returns true, this handler stops without opening the prompt.
                if (activity.isAdRequired(getString(2131689844),
                        "free_use_feature_custom_wallpaper")) {
                    break;
                }
                showWallpaperPrompt();
                break;
            case 2131296570:
                // Does nothing when the current space's wallpaper type is already 0. Otherwise it
                // stores 0 and puts the plain background back.
                if (activity.mockSpace
                        ? PrefUtils.getInt("app_hide_black_hole_wallpaper_type", 0) == 0
                        : PrefUtils.getInt("app_hide_wallpaper_type", 0) == 0) {
                    break;
                }
                if (activity.mockSpace) {
                    PrefUtils.putInt("app_hide_black_hole_wallpaper_type", 0);
                } else {
                    PrefUtils.putInt("app_hide_wallpaper_type", 0);
                }
                resetBackground();
                break;
            case 2131296709:
                if (!isOperationAllowed()) {
                    return super.onOptionsItemSelected(item);
                }
                showSortOptionsDialog();
                return true;
            case 2131296765:
                openGuide(getString(2131690883));
                return true;
            case 2131296769:
                if (!isOperationAllowed()) {
                    return super.onOptionsItemSelected(item);
                }
                // A bulk run already in progress makes a second request do nothing.
                if (isProcessing) {
                    break;
                }
                hideAllApps();
                break;
            case 2131297028:
                if (!isOperationAllowed()) {
                    return super.onOptionsItemSelected(item);
                }
                if (isProcessing) {
                    break;
                }
                unhideAllApps();
                break;
            case 2131297327:
                if (!hasWallpaper) {
                    ToastUtils.showToast(getString(2131690417));
                    break;
                }
                // Flips the light scheme, stores it for the current space, picks the matching
                // empty view and rebuilds the menu so that onPrepareOptionsMenu can retitle the
                // item.
                lightColor = !lightColor;
                PrefUtils.putBoolean(activity.mockSpace ? "color_light_fake" : "color_light", lightColor);
                adapter.setColorLight(lightColor);
                adapter.setEmptyView(lightColor ? 2131493048 : 2131493049,
                        (ViewGroup) mRecyclerView.getParent());

                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
                break;
            case 2131297396:
                if (!isOperationAllowed()) {
                    return super.onOptionsItemSelected(item);
                }
                // An empty grid shows a toast and returns true before the confirmation dialog.
                if (adapter.getData().size() < 1) {
                    ToastUtils.showToast(getString(2131690391));
                    return true;
                }
                showDeviceOwnerDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running scan when leaving the screen, so that onResume can start a new one.
        if (activity.mockSpace && isFakeFingerprintAllowed()) {
            if (fingerprintHelper != null) {
                fingerprintHelper.cancel();
                fingerprintScanning = false;
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem setting_menus = menu.findItem(2131297327);
        if (setting_menus != null) {
            if (lightColor) {
                setting_menus.setTitle(2131690301);
            } else {
                setting_menus.setTitle(2131689847);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The mock space asks for a fingerprint each time the fragment resumes, and the search
        // listeners are attached again.
        if (activity.mockSpace && isFakeFingerprintAllowed()) {
            verifyFingerprint();
        }
        setupSearchView();
    }

    // 跳转到添加应用界面
    @OnClick(2131296671)
    public void onViewClicked() {
        // The add screen opens only when operations are allowed, and it receives the current
        // space's flag.
        if (!isOperationAllowed()) {
            return;
        }
        Intent intent = new Intent(getActivity(), AddHideAppActivity.class);
        intent.putExtra("extra_mock_space_premium", activity.mockSpace);
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(ColorEvent d) {
        if (mFabBtn != null) {
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(d.getColor()));
        }
        adapter.refreshAccentColor();
        hideAppPresenter.loadHiddenApps(activity.mockSpace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsChangedEvent event) {
        hideAppPresenter.loadHiddenApps(activity.mockSpace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshAccountEvent event) {
        // The background, color mode and empty view return to their defaults when the account
        // changes.
        resetBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AppHideWallpaperEvent event) {
        // Handled only in the normal space. The current background is blurred with radius 24, and
        // light mode is chosen when the blurred color is light. A missing result counts as dark.
        // The choice is stored under color_light and applied to the adapter, the empty view and
        // the menu.
        if (!activity.mockSpace) {
            Bitmap currentBackground = CommonUtils.getBackgroundBitmap(mBackground);
            hasWallpaper = true;
            BlurTask.Builder blur = new BlurTask.Builder(currentBackground);
            blur.radius(24);
            blur.into(result -> {
                if (result != null) {
                    BlurTask.Result blurResult = result.getResult();
                    lightColor = blurResult != null && CommonUtils.isLight(blurResult.getColor());
                } else {
                    lightColor = false;
                }
                PrefUtils.putBoolean("color_light", lightColor);
                adapter.setColorEnabled(true);
                adapter.setColorLight(lightColor);
                adapter.setEmptyView(lightColor ? 2131493048 : 2131493049,
                        (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BlackHoleWallpaperEvent event) {
        // The mock-space counterpart of the handler above. It reads the fake background and stores
        // the result under color_light_fake.
        if (activity.mockSpace) {
            Bitmap currentBackground = CommonUtils.getFakeBackgroundBitmap(mBackground);
            hasWallpaper = true;
            BlurTask.Builder blur = new BlurTask.Builder(currentBackground);
            blur.radius(24);
            blur.into(result -> {
                if (result != null) {
                    BlurTask.Result blurResult = result.getResult();
                    lightColor = blurResult != null && CommonUtils.isLight(blurResult.getColor());
                } else {
                    lightColor = false;
                }
                PrefUtils.putBoolean("color_light_fake", lightColor);
                adapter.setColorEnabled(true);
                adapter.setColorLight(lightColor);
                adapter.setEmptyView(lightColor ? 2131493048 : 2131493049,
                        (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideAppHolder oa1) {
        // The tile of the app the event carries; only the hidden flag is copied across.
        int position = -1;
        // The loop keeps scanning after a match, so the last tile with that package name wins. If
        // no tile matches, nothing changes.
        for (int i = 0; i < adapter.getData().size(); i++) {
            HideApp item = adapter.getItem(i);
            if (item != null && item.getPackageName().equals(oa1.getApp().getPackageName())) position = i;
        }
        if (position == -1) return;
        HideApp app = adapter.getItem(position);
        app.setIsHided(oa1.getApp().isHided());
        TextView descTv = (TextView) adapter.getViewByPosition(mRecyclerView,
                position, 2131296974);
        // Only the description view of that tile is redrawn, not the whole grid.
        adapter.updateHideIcon(app, descTv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ThemeChangeEvent ma) {
        adapter.refreshTheme();
        adapter.notifyDataSetChanged();
    }

    // 设置设备所有者的命令
    private String getDeviceOwnerCommand() {
        // The command sets the app's receiver as device owner through adb; the copy menu item puts
        // it on the clipboard.
        return ".\\adb shell dpm set-device-owner com.zalvatra.anzenbokusu/.receiver.DPMReceiver";
    }

    public void showEmptyMessage() {
        ToastUtils.showShort(getString(2131690614));
    }

    @Override
    public void showHideProgress(int mode) {
        // The mode and the stored lastItemHided pick the message. -1 means the action needs no
        // toast.
        int messageRes = getModeLabelRes(mode);
        if (messageRes == -1) {
            return;
        }
        ToastUtils.showShort(getString(messageRes));
    }

    @Override
    public void onCommandResult(boolean application) {
        // The loading indicator is hidden before either result dialog appears.
        hideLoading();
        if (application) {
            showResultDialog(getString(2131690060), false);
        } else {
            showResultDialog(getString(2131690058), true);
        }
    }

    @Override
    public void showUnhideCount(int count) {
        // A count of 0 neither reloads nor shows a toast.
        hideLoading();
        if (count > 0) {
            hideAppPresenter.loadHiddenApps(activity.mockSpace);
            ToastUtils.showToast(getString(2131690898,
                    Integer.valueOf(count)));
        }
    }

    @Override
    public void setRootStatus(boolean isLoadSuccess) {
        // Once the presenter reports, the check counts as done and the reported status replaces
        // the earlier root detection, so isDeviceOwnerRequired reads the new value.
        rootChecked = true;
        isRooted = isLoadSuccess;
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void onHideAppResult(boolean application, int mode, String pkgName) {
        hideLoading();
        if (application) {
            switch (mode) {
                // Mode 2 removes the tile at selectedPosition. The grid reloads when the removed
                // tile was the last one and the one before it is null, or when the tiles on both
                // sides of the gap are null. Any exception from the removal or the lookups also
                // leads to a full reload.
                case 2:
                    try {
                        adapter.remove(selectedPosition);
                        int dataSize = adapter.getData().size();
                        if (dataSize == selectedPosition && (adapter.getItem(selectedPosition - 1) == null)) {
                            hideAppPresenter.loadHiddenApps(activity.mockSpace);
                        } else if ((adapter.getItem(selectedPosition - 1) == null)
                                && (adapter.getItem(selectedPosition) == null)) {
                            hideAppPresenter.loadHiddenApps(activity.mockSpace);
                        }
                    } catch (Exception e) {
                        Logger.error();
                        hideAppPresenter.loadHiddenApps(activity.mockSpace);
                    }
                    if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
                        mFabBtn.show();
                    }
                    return;
                case 0:
                case 1:
                    // The re-hide notice is shown only after acting on an app that was hidden.
                    // While the counter is at most 5 and auto_hide_condition is 1, it shows and
                    // adds one; any other condition sets it to 6. For example, a count of 5 shows
                    // once more, stores 6, and then no longer shows.
                    if (lastItemHided) {
                        int times = PrefUtils.getInt("rehide_app_mechanism_screen_off_prompt_times", 0);
                        if (times <= 5) {
                            if (1 == PrefUtils.getInt("auto_hide_condition",
                                    1)) {
                                ToastUtils.showShort(getString(
                                        2131690716));
                                PrefUtils.putInt("rehide_app_mechanism_screen_off_prompt_times", times + 1);
                            } else {
                                PrefUtils.putInt("rehide_app_mechanism_screen_off_prompt_times", 6);
                            }
                        }
                    }
                // Case 1 falls through to here and returns, while mode 0 goes on to launch the
                // app.
                default:
                    if (mode != 0) {
                        return;
                    }
            }
            try {
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
                // A package without a launch intent gets an information dialog instead of being
                // started.
                if (intent == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(2131690865);
                    builder.setMessage(2131690471);
                    builder.setPositiveButton(2131690826, null);
                    builder.show();
                } else {
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
                ToastUtils.showErrorSnackbar(getActivity(), mRecyclerView,
                        getString(2131690797, e.toString()));
            }
        } else {
            // A failed action shows the device-owner guide dialog with its option to check root
            // again.
            showMessageDialog(2131690897);
        }
    }

    @Override
    public void showMessage(String msg) {
        hideLoading();
        ToastUtils.showShort(msg);
    }

    @Override
    public void showHideApps(List<HideApp> apps) {
        // The presenter's list object becomes allApps without a copy, so clearing the search shows
        // exactly this list.
        allApps = apps;
        adapter.setNewData(apps);
        if (hasWallpaper) {
            adapter.setEmptyView(lightColor ? 2131493048 : 2131493049,
                    (ViewGroup) mRecyclerView.getParent());
        } else {
            adapter.setEmptyView(2131493047, (ViewGroup) mRecyclerView.getParent());
        }
        if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
            mFabBtn.show();
        }
    }

    protected void showKeywordDialog() {
        final View customView = getActivity().getLayoutInflater().inflate(2131493030, null);
        final TextInputEditText etKeyword = customView.findViewById(2131296394);
        // A keyword from an earlier dialog is filled in and selected, so typing replaces it.
        if (!TextUtils.isEmpty(searchKeyword)) {
            etKeyword.setText(searchKeyword);
            etKeyword.selectAll();
        }
        // The dialog is shown before the button listener is set, and the soft keyboard is opened
        // on the field.
        AlertDialog customViewDialog = showCustomViewDialog(customView);
        setupKeywordInput(etKeyword, customViewDialog);
        KeyboardUtils.showSoftInput(etKeyword);
    }

    protected void showItemMenu(HideApp app) {
        new MaterialDialog.Builder(getActivity())
                .title(app.getAppName())
                .items(getItemOptions(app))
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + text);
                    if (3 == which) {
                        showShortcutPrompt(app);
                        return true;
                    } else if (4 == which) {
                        // App details are refused for a hidden app unless the app is device owner,
                        // and the refusal is shown as a toast.
                        if (!DevicePolicyHelper.isDeviceOwner(getActivity()) && app.isHided()) {
                            ToastUtils.showToast(getString(2131690899));
                            return true;
                        }
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", app.getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Logger.error();
                            ToastUtils.showSnackbar(getActivity(), mRecyclerView,
                                    getString(2131690472, e.toString()));
                        }
                        return true;
                    }
                    // Any other index goes to the presenter as the mode, which later comes back to
                    // onHideAppResult and showHideProgress.
                    hideAppPresenter.unhideApp(app, which);
                    return true;
                })
                .positiveText(getString(2131690826))
                .negativeText(getString(2131689722))
                .positiveColor(
                        PrefUtils.getInt("accent_color", getResources().getColor(2131099777)))
                .negativeColor(
                        PrefUtils.getInt("accent_color", getResources().getColor(2131099777)))
                .show();
    }

    protected void exitApp() {
        // Clears the unlock flag. If exit_app is set, it is consumed and the splash screen opens
        // with extra_fake_unlock; otherwise ExitEvent is posted and the lock screen opens. Either
        // way the host activity finishes.
        PrefUtils.putBoolean("unlock", false);
        if (PrefUtils.getBoolean("exit_app", false)) {
            PrefUtils.putBoolean("exit_app", false);
            Intent jumpMainIntent = new Intent(getActivity(), SplashActivity.class);
            jumpMainIntent.putExtra("extra_fake_unlock", true);
            startActivity(jumpMainIntent);
        } else {
            EventBus.getDefault().post(new ExitEvent());
            AppUtils.launchLockScreen(getActivity());
        }
        getActivity().finish();
    }

    /**
     * Receives the success callback of a pinned-shortcut request and only logs it.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive: ");
        }
    }
}
