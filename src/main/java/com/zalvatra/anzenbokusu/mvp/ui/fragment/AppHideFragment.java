/*
 * Shows the apps recorded as hidden in a four-column grid, split into lettered sections, with a
 * letter sidebar and a text search. The user can launch, unhide, remove or pin each app, or hide
 * or unhide them all at once. The presenter loads sections into showHideApps, which stores the
 * full list in sections. A click or long-click records selectedPosition and clickedHidden before
 * calling the presenter, and its answer comes back in onUnhideResult or showHideError, which read
 * those two fields. Every operation first passes checkCanOperate, which needs the root check
 * finished and either root or device owner mode. The mockSpace flag of the host activity picks
 * which app set and which preference keys apply, and EventBus events, registered in onCreate and
 * removed in onDestroy, trigger reloads and theme changes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.utils.ClickUtils;
import com.zalvatra.anzenbokusu.utils.CommandUtils;
import com.zalvatra.anzenbokusu.utils.RankLetterUtils;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import unnamed.KeyboardUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.RootUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.SideBar;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import unnamed.AccentColorEvent;
import unnamed.DataManager;
import unnamed.HideAppPresenter;
import unnamed.HideAppCallback;
import unnamed.AppListEvent;
import unnamed.BatchChangedEvent;
import unnamed.BlackHoleWallpaperEvent;
import unnamed.BlurTask;
import unnamed.FingerprintHelper;
import unnamed.HideStateEvent;
import unnamed.Logger;
import unnamed.RefreshEvent;
import unnamed.TintEvent;
import unnamed.UnlockEvent;
import unnamed.AppHideWallpaperEvent;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Action;
import unnamed.RxSchedulers;

/**
 * Fragment that acts as the HideAppCallback view, so the presenter reports loaded sections, action
 * results and errors back through the overridden callbacks below.
 */
public class AppHideFragment extends Presenter implements HideAppCallback {

    /**
     * Dark text color used for the sidebar and progress text when lightMode is on. Otherwise those
     * views get Color.WHITE.
     */
    @BindColor(2131099758)
    int mTextColorBlack;

    /**
     * Container that gets the custom wallpaper drawable. The wallpaper events also read their blur
     * source bitmap from it, and resetViews paints it a plain dark color.
     */
    @BindView(2131296408)
    FrameLayout mBackground;
    @BindView(2131297112)
    TextView mProgressMsgTv;
    @BindView(2131297140)
    RecyclerView mRecyclerView;
    @BindView(2131297242)
    SideBar mSideBar;
    @BindView(2131296671)
    FloatingActionButton mFabBtn;
    /**
     * Loading overlay: showLoading makes it visible and hideProgress hides it again.
     */
    @BindView(2131297110)
    LinearLayout mProgressGroup;

    /**
     * Created lazily by checkFingerprint, and only reached when mockSpace is set and the
     * allow_fingerprint_unlock_fake preference is on. onPause cancels it.
     */
    protected FingerprintHelper fingerprintHelper;

    /**
     * Adapter behind mRecyclerView. Its data is either the full sections list or searchResults
     * while a query is typed.
     */
    AppHideAdapter adapter;

    /**
     * Presenter handed to the base class as basePresenter in bindPresenter, then driven by every
     * load, check and unhide call here.
     */
    HideAppPresenter presenter;

    /**
     * Adapter position of the last app that was clicked or long-clicked. onUnhideResult uses it
     * later to find that app again.
     */
    private int selectedPosition;
    /**
     * Hidden state of the app at the last click or long-click. getActionTipRes and the re-hide
     * prompt in onUnhideResult choose their messages from it.
     */
    private boolean clickedHidden;
    /**
     * Last package name typed in the password dialog, stored lowercased. When the dialog reopens,
     * the text is refilled and selected.
     */
    private String passwordInput;

    /**
     * Set true once fingerprint authentication starts. onStopped, onDeviceLocked and onPause clear
     * it. While it is true, checkFingerprint only cancels and does not start a new session.
     */
    protected boolean fingerprintRunning = false;
    /**
     * True when the current space shows a custom picture. It picks the tinted empty views and
     * gates the light/dark menu toggle. resetViews clears it.
     */
    private boolean hasWallpaper;
    /**
     * True means dark text on a bright wallpaper. It is persisted under color_light for the normal
     * space and color_light_fake for mockSpace, and read back from there in onViewCreated.
     */
    private boolean lightMode;
    /**
     * False until the root status is known, either at once in onViewCreated or later in
     * onRootResult. checkCanOperate refuses every operation until then.
     */
    private boolean resultReceived;
    /**
     * Starts as RootUtils.isDeviceRooted(), and onRootResult replaces it. Read together with device
     * owner state in needsDeviceOwnerPrompt.
     */
    private boolean resultValue;
    /**
     * True while a bulk hide or unhide job runs. The menu handlers skip starting another job;
     * onError and onComplete clear it.
     */
    private boolean busy;

    private MaterialSearchView.OnQueryTextListener queryTextListener;
    private MaterialSearchView.SearchViewListener searchViewListener;

    private MaterialSearchView searchView;

    /**
     * Reused list of matching app sections, cleared and refilled on each query change. It never
     * holds header sections.
     */
    private List<HideAppSection> searchResults = new ArrayList<>();
    /**
     * Full list from the last showHideApps call. Search, an empty query and onSearchViewShown all
     * restore or filter from it.
     */
    private List<HideAppSection> sections = new ArrayList<>();
    /**
     * Host activity, whose mockSpace flag selects the app set, the wallpaper keys and the extras
     * passed to child activities.
     */
    private SafeBoxActivity safeBoxActivity;
    /**
     * Grid manager with four columns; the sidebar scrolls it so a section header lands at the top.
     */
    private WrapContentGridLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_hide;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void showHideError(int res) {
        int resId = getActionTipRes(res);
        if (resId == -1) return;
        showError(getString(resId));
    }

    @Override
    public void onUnhideResult(boolean success, int actionMode, final String packageName) {
        // Reacts to the presenter's result for the app at selectedPosition. Mode 2 removes its
        // tile, mode 0 opens the app, and a failure in any mode shows the permission dialog.
        hideLoading();

        if (success) {
            // Mode 2 drops the tile, then reloads the whole list when that removal left a section
            // header with no apps under it. The adapter cannot drop the header by itself here.
            if (2 == actionMode) {
                try {
                    adapter.remove(selectedPosition);
                    // the removed app was the last one of its section
                    if (adapter.getData().size() == selectedPosition
                            && ((HideAppSection) adapter.getItem(selectedPosition - 1)).t == null) {
                        presenter.loadHideAppSections(safeBoxActivity.mockSpace);
                    } else if (((HideAppSection) adapter.getItem(selectedPosition - 1)).t == null
                            && ((HideAppSection) adapter.getItem(selectedPosition)).t == null) {
                        presenter.loadHideAppSections(safeBoxActivity.mockSpace);
                    }
                } catch (Exception e) {
                    // Any failure while looking up the neighbours, such as a position at the start
                    // of the list, falls back to a full reload, so the grid never keeps a stale
                    // header.
                    Logger.trace();
                    presenter.loadHideAppSections(safeBoxActivity.mockSpace);
                }

                // The FAB may have been hidden by scrolling down, so it is brought back after the
                // list shrinks.
                if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
                    mFabBtn.show();
                }
                return;
            }

            // After an app that was hidden is launched or toggled, a re-hide tip is shown while
            // the stored counter is at most 5 and auto_hide_condition is 1. Each showing
            // increments the counter, so starting from 0 it appears six times (0 through 5). Any
            // other condition writes 6, which stops future prompts at once.
            if ((0 == actionMode || 1 == actionMode) && clickedHidden) {
                int rehideTimes = PrefUtils.getInt("rehide_app_mechanism_screen_off_prompt_times", 0);
                if (rehideTimes <= 5) {
                    if (1 == PrefUtils.getInt("auto_hide_condition", 1)) {
                        ToastUtils.show(getString(R.string.rehide_tip));
                        PrefUtils.putInt("rehide_app_mechanism_screen_off_prompt_times", ++rehideTimes);
                    } else {
                        PrefUtils.putInt("rehide_app_mechanism_screen_off_prompt_times", 6);
                    }

                }
            }

            // Only mode 0 goes on to open the app. Other modes end here after the tip.
            if (0 != actionMode) return;

            try {
                // getLaunchIntentForPackage returns null for a package with no launcher activity.
                // The dialog explains that instead of starting nothing.
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.tip_info);
                    builder.setMessage(R.string.tip_no_open_intent);
                    builder.setPositiveButton(R.string.ok, null);
                    builder.show();
                } else {
                    startActivity(intent);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
                ToastUtils.showSnackbarLong(getActivity(), mRecyclerView, getString(R.string.start_app_failed, e.toString()));
            }

        } else {
            // Failure shows the permission dialog, which offers the device owner guide and a new
            // root check.
            showMessageDialog(R.string.toggle_hide_failed);
        }
    }

    @Override
    public void showHideApps(List<HideAppSection> hideAppSections) {
        // Stored as the full list before it goes to the adapter, because search and
        // onSearchViewShown restore from sections.
        this.sections = hideAppSections;
        adapter.setNewData(hideAppSections);

        // With a wallpaper, the empty view matches the text color: black in light mode, white
        // otherwise. Without a wallpaper, the default empty view is used.
        if (hasWallpaper) {
            adapter.setEmptyView(lightMode ? R.layout.empty_view_black :
                    R.layout.empty_view_white, (ViewGroup) mRecyclerView.getParent());
        } else{
            adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        }

        if (mFabBtn != null && mFabBtn.getVisibility() != View.VISIBLE) {
            mFabBtn.show();
        }
    }

    @Override
    public void onCheckResult(boolean isDeviceOwner) {
        // Success opens a dialog that cannot be dismissed by back or outside touch. The failure
        // dialog can be cancelled.
        hideLoading();

        if (isDeviceOwner) {
            showMessageDialog(getString(R.string.device_owner_congratulation), false);
        } else {
            showMessageDialog(getString(R.string.device_owner_sorry), true);
        }
    }

    @Override
    public void updateProgress(String notice, int noticeType) {

    }

    public void onError() {
        // Shows a generic retry message through showError, which also hides the loading state.
        showError(getString(R.string.error_retry));
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }

    @Override
    public void showHideComplete(int status) {
    }

    @Override
    public void onRootResult(boolean isSuccess) {
        resultReceived = true;
        resultValue = isSuccess;
    }

    @SneakyThrows
    @Override
    public void onViewCreated(View view) {
        initRecyclerView();
        safeBoxActivity = (SafeBoxActivity) getActivity();
        // Local root detection is the first guess. needsDeviceOwnerPrompt then decides whether the
        // presenter must check again.
        resultValue = RootUtils.isDeviceRooted();

        // Without root and without device owner mode, ask the presenter. resultReceived stays
        // false until onRootResult arrives.
        if (needsDeviceOwnerPrompt()) {
            presenter.checkRoot();
        } else {
            // Root is already found, or the app is device owner, so no async answer is awaited and
            // operations are allowed at once.
            resultReceived = true;
        }

        boolean customizedPicture;
        boolean customizedBlackHolePicture;
        // mockSpace reads only the black-hole wallpaper type and the normal space reads only its
        // own type, so at most one of the two flags is true. A stored type of 2 enables the
        // picture path; 0, the default, does not.
        if (safeBoxActivity.mockSpace) {
            customizedPicture = false;
            customizedBlackHolePicture = 2 == PrefUtils.getInt("app_hide_black_hole_wallpaper_type", 0);
        } else {
            customizedPicture = 2 == PrefUtils.getInt("app_hide_wallpaper_type", 0);
            customizedBlackHolePicture = false;
        }
        hasWallpaper = customizedBlackHolePicture || customizedPicture;
        // && binds tighter than ||, so this is (black-hole picture and color_light_fake) or
        // (normal picture and color_light). For example, mockSpace with type 2 and
        // color_light_fake true gives hasWallpaper true and lightMode true.
        lightMode = customizedBlackHolePicture && PrefUtils.getBoolean("color_light_fake", false)
                || customizedPicture && PrefUtils.getBoolean("color_light", false);
        adapter.setColorEnabled(hasWallpaper);
        adapter.setColorLight(lightMode);

        // The background drawable and the progress text color are only changed when a picture is
        // set. Otherwise the layout's own background stays.
        if (customizedBlackHolePicture) {
            mProgressMsgTv.setTextColor(lightMode ? mTextColorBlack : Color.WHITE);
            CommonUtils.setFakeBackgroundDrawable(mBackground);
        } else if (customizedPicture) {
            mProgressMsgTv.setTextColor(lightMode ? mTextColorBlack : Color.WHITE);
            CommonUtils.setBackgroundDrawable(mBackground);
        }

        initSideBar();
        initSearchView();

        // Integrity check: quit when version, application class or signing certificate differ
        try {
            Context context = App.getAppContext();

            // Takes the first signing certificate of this package, hashes it with MD5 and builds a
            // lowercase hex string. Each byte is masked with 0xFF so negatives become 0 to 255,
            // and single digits get a leading zero: byte 0x0A becomes "0a" and byte -1 becomes
            // "ff".
            byte[] signKey = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

            StringBuilder sb = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signKey);
            byte[] digest = md5.digest();
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0")
                            .append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            String signFlag = sb.toString();

            try {

                PackageInfo packageInfo = App.getAppContext().getPackageManager().
                        getPackageInfo(App.getAppContext().getPackageName(), 0);
                String appVersionName = packageInfo.versionName;

                // Compares the installed versionCode with the fixed value 608. On a mismatch, it
                // opens a VIEW intent whose URI comes from the second "|"-separated field of a
                // Base64 constant, then ends the process with exit status 41.
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }

                // Each encoded constant is Base64-decoded, split at "|" and compared by its second
                // field. Here that field must equal the installed versionName, or the same
                // open-and-exit path runs.
                if (!new String(Base64.decode("MTkzODk5MjU1NnwxMC4xLjE=", 0)).split("\\|")[1].equals(appVersionName)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }

            } catch (PackageManager.NameNotFoundException e) {
                throw e;
            }

            // Compares the runtime class name of the application context with the second field of
            // another decoded constant.
            if (!new String(Base64.decode("Mzc1Nzc4OTI0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }

            // Compares the hex signature digest built above with the second field of a decoded
            // constant. A mismatch ends the process.
            if (!new String(Base64.decode("LTExNzExNDcyODN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(signFlag)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTc5MDEyNTA3OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(41);
            }

        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public void bindPresenter() {
        (basePresenter = presenter).attachView(this);
    }

    @Override
    public void unbindPresenter() {
        basePresenter.detachView(this);
    }

    /**
     * Applies wallpaper-aware text color, loads the letters from the sidebar array and scrolls to
     * a section when a letter is touched.
     */
    private void initSideBar() {

        if (hasWallpaper) {
            mSideBar.setTextColor(lightMode ? mTextColorBlack : Color.WHITE);
        }

        mSideBar.setResArrayId(R.array.sidebar);
        mSideBar.setOnTouchingLetterChangedListener((s) -> {
            Logger.d("select letter is " + s);

            // Finds the first item whose header equals the touched letter and scrolls it to the
            // top. A letter with no section does nothing, except "♡", which always scrolls to the
            // start.
            int position = 0;
            boolean found = false;

            for (int i = 0; i < adapter.getData().size(); i++) {

                if (s.equals(((HideAppSection) adapter.getData().get(i)).header)) {
                    found = true;
                    position = i;
                    break;
                }
            }

            if (found) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            } else {
                if ("♡".equals(s)) {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            }
        });
    }

    private void initSearchView() {
        // The search view lives in the activity layout, so it is found through the activity. The
        // listeners are only built here; applySearchListeners attaches them on each resume.
        safeBoxActivity = (SafeBoxActivity) getActivity();
        searchView = safeBoxActivity.findViewById(R.id.search_view);

        queryTextListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                Logger.d("query: " + newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("newText: " + newText);

                // An empty query restores the full sections list to the adapter.
                if (TextUtils.isEmpty(newText)) {
                    adapter.setNewData(sections);
                    return false;
                }

                // Results are rebuilt from scratch on each change. Header sections (t == null) are
                // skipped, so a filtered list holds app tiles only.
                searchResults.clear();

                for (HideAppSection section : sections) {
                    HideApp hideApp = section.t;
                    if (hideApp == null) continue;
                    // The name check is case-sensitive. The rank letter check is not, and it
                    // matches when the query starts with the letter. For example, "ab" matches any
                    // app whose rank letter is "A".
                    if (hideApp.getAppName().contains(newText)
                            || newText.toLowerCase().startsWith(hideApp.getRankLetter().toLowerCase())) {
                        searchResults.add(section);
                    }

                }
                adapter.setNewData(searchResults);
                return false;
            }
        };

        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.enter();
                mSideBar.setVisibility(View.VISIBLE);
                mFabBtn.show();

                // Restores the full list when the search view opens, unless the adapter already
                // holds as many items as sections.
                if (adapter.getData().size() == sections.size()) return;
                adapter.setNewData(sections);
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search hides the FAB and removes the sidebar from layout.
                Logger.enter();
                mFabBtn.hide();
                mSideBar.setVisibility(View.GONE);
            }
        };
    }

    private void addScrollListener() {
        // Scrolling down (dy > 0) hides the FAB and scrolling up shows it again, except while the
        // search view is open.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mFabBtn.getVisibility() == View.VISIBLE) {
                    mFabBtn.hide();
                } else if (dy < 0 && mFabBtn.getVisibility() != View.VISIBLE) {
                    if (searchView.isSearchOpen()) return;
                    mFabBtn.show();
                }
            }
        });
    }

    protected void showPasswordDialog() {
        // buildViewDialog shows the dialog before bindInputDialog asks it for its positive button,
        // because AlertDialog only has its buttons once it has been shown.
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.layout_input_password, null);
        TextInputEditText inputEditText = (TextInputEditText) contentView.findViewById(R.id.edit_text);

        if (!TextUtils.isEmpty(passwordInput)) {
            inputEditText.setText(passwordInput);
            inputEditText.selectAll();
        }

        AlertDialog dialog = buildViewDialog(contentView);
        bindInputDialog(inputEditText, dialog);

        KeyboardUtils.showKeyboard(inputEditText);
    }

    private void bindInputDialog(TextInputEditText inputEditText, AlertDialog dialog) {
        // Replacing the positive button's listener after show keeps the dialog open on empty
        // input, where the default handler would dismiss it. Non-empty input is lowercased and
        // handed to presenter.checkPackageHidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
            passwordInput = inputEditText.getText().toString().toLowerCase();
            if (passwordInput.isEmpty()) {
                inputEditText.setError(getString(R.string.password_empty_tip));
                YoYo.with(Techniques.Shake).duration(700).playOn(inputEditText);
                return;
            }
            presenter.checkPackageHidden(passwordInput);
            dialog.dismiss();
        });
    }

    private void initRecyclerView() {
        // Called first in onViewCreated, before safeBoxActivity and searchView are set. The
        // listeners added here only read them later, when an event fires.
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        setItemClickListeners();
        addScrollListener();
    }

    protected void showAppMenu(HideApp app) {
        // Long-click menu. The index of the chosen entry decides the action: 3 pins a shortcut, 4
        // toggles the "♡" rank letter, 5 opens system app details, and any other index goes to
        // presenter.unhideApp as the action mode. That mapping depends on the order of the string
        // arrays picked in getMenuItems.
        new MaterialDialog.Builder(getActivity())
                .title(app.getAppName())
                .items(getMenuItems(app))
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + String.valueOf(text));

                    // create shortcut
                    if (3 == which) {
                        showShortcutPrompt(app);
                        // assign/cancel rank letter
                    } else if (4 == which) {
                        // "♡" is toggled. An app marked with it gets its letter back from
                        // RankLetterUtils using its name, and any other app is marked. The record
                        // is saved, then the full list reloads so the app moves to its new
                        // section.
                        if ("♡".equals(app.getRankLetter())) {
                            app.setRankLetter(RankLetterUtils.getRankLetter(app.getAppName()));
                        } else {
                            app.setRankLetter("♡");
                        }

                        DataManager.getInstance().updateHideApp(app);
                        presenter.loadHideAppSections(safeBoxActivity.mockSpace);
                    } else if (5 == which) {
                        // The details page opens when the app is device owner or the app is not
                        // hidden. A hidden app without device owner gets the uninstall tip
                        // instead.
                        if (DevicePolicyHelper.isDeviceOwner(getActivity()) || !app.isHided()) {
                            try {
                                Intent localIntent = new Intent();
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", app.getPackageName(), null));
                                startActivity(localIntent);
                            } catch (Exception e) {
                                Logger.trace();
                                ToastUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.start_app_settings_activity_failed, e.toString()));
                            }
                        } else {
                            ToastUtils.show(getString(R.string.uninstall_tip));
                            return true;
                        }
                    } else {
                        // Indices 0, 1 and 2 become action modes, and onUnhideResult handles their
                        // result. For example, picking index 2 calls unhideApp(app, 2), and on
                        // success the tile at selectedPosition is removed.
                        presenter.unhideApp(app, which);
                    }

                    return true;
                })
                .positiveText(getString(R.string.ok))
                .negativeText(getString(R.string.cancel))
                .positiveColor(PrefUtils.getInt("accent_color",
                        getResources().getColor(R.color.colorPrimary)))
                .negativeColor(PrefUtils.getInt("accent_color",
                        getResources().getColor(R.color.colorPrimary)))
                .show();
    }

    private void showSortDialog() {
        // Two-entry dialog: index 0 opens LostAppsActivity, and the other entry opens the
        // package-name password dialog.
        String[] items = new String[]{
                getString(R.string.item_lost_app),
                getString(R.string.input_package_name),
        };
        new MaterialDialog.Builder(getActivity())
                .title(R.string.sort_method)
                .items(items)
                .itemsCallbackSingleChoice(0, (dialog, itemView, which, text) -> {
                    Logger.d("which: " + which + " ,text: " + String.valueOf(text));
                    if (0 == which) {
                        startActivity(new Intent(getActivity(), LostAppsActivity.class));
                    } else {
                        showPasswordDialog();
                    }

                    return true;
                })
                .positiveText(getString(R.string.ok))
                .positiveColor(PrefUtils.getInt("accent_color",
                        getResources().getColor(R.color.colorPrimary)))
                .show();
    }

    @OnClick(R.id.fab_btn)
    public void onViewClicked() {
        if (!checkCanOperate()) return;
        Intent intent = new Intent(getActivity(), AddHideAppActivity.class);
        intent.putExtra("extra_mock_space_premium", safeBoxActivity.mockSpace);
        startActivity(intent);
    }

    private void unhideApps() {
        // The body runs on the scheduler that RxSchedulers.ioToMain() applies. busy is set
        // there and cleared on error or completion.
        ObservableHelper.create((emitter) -> {
            busy = true;
            List<HideApp> apps = DataManager.getInstance().getHideAppsByPremium(safeBoxActivity.mockSpace);
            boolean isSuccess;
            int count = 0;

            // With no recorded apps, it emits 0 and completes, which the observer turns into the
            // none-processed toast.
            if (apps.size() == 0) {
                emitter.onNext(count);
                emitter.onComplete();
                return;
            }

            // Device owner state is read once per run and decides, for every app, both the hidden
            // test and the way it is unhidden.
            boolean deviceOwner = DevicePolicyHelper.isDeviceOwner(getActivity());
            for (HideApp app : apps) {
                // only apps hidden in the current mode are restored
                if ((!deviceOwner || DevicePolicyHelper.isAppHidden(app.getPackageName()))
                        && (deviceOwner || app.isHided())) {
                    Logger.d("start unhide app : " + app.toString());

                    // The command prefix depends on the app's stored mode, with the package name
                    // appended. FileUtils judges success from the command's output.
                    String command = RootUtils.getPackageStateCommand(app.getMode());
                    if (deviceOwner) {
                        isSuccess = DevicePolicyHelper.setAppHidden(app.getPackageName(), false);
                    } else {
                        CommandUtils.CommandResult commandResult = CommandUtils.execute(command + app.getPackageName(), true);
                        Logger.i("commandResult: " + commandResult.result + " ,successMsg: "
                                + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                        isSuccess = FileUtils.isUnhideSuccess(commandResult);
                    }
                    Logger.d("unhide app isSuccess: " + isSuccess);

                    // The record is marked visible and counted when shouldShowApp agrees or the
                    // command succeeded. It also stores which mode did the change.
                    if (DevicePolicyHelper.shouldShowApp(deviceOwner, app.getPackageName()) || isSuccess) {
                        count++;
                        app.setIsHided(false);
                        app.setIsDeviceOwnerMode(deviceOwner);
                        DataManager.getInstance().updateHideApp(app);
                    }

                }
            }

            emitter.onNext(count);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action d) {
                onSubscribeAction(d);
            }

            @Override
            public void onNext(Integer count) {
                // Any positive count posts BatchChangedEvent, and this fragment's handler for it
                // reloads the sections.
                if (count > 0) {
                    ToastUtils.show(getString(R.string.unhide_all_success, count));
                    EventBus.getDefault().post(new BatchChangedEvent());
                } else {
                    ToastUtils.show(getString(R.string.none_processed));
                }
            }

            @Override
            public void onError(Throwable e) {
                busy = false;
                Logger.e(e.toString());
                ToastUtils.show(getString(R.string.operation_failed, e.toString()));
            }

            @Override
            public void onComplete() {
                busy = false;
            }
        });
    }

    protected void onUnlocked() {
        // Clears the unlock flag. If exit_app is set, it clears that flag and restarts
        // SplashActivity with the fake-unlock extra. Otherwise it posts UnlockEvent and opens the
        // lock screen. The host activity finishes in both cases.
        PrefUtils.putBoolean("unlock", false);
        if(PrefUtils.getBoolean("exit_app", false)){
            PrefUtils.putBoolean("exit_app", false);
            Intent intent = new Intent(getActivity(),SplashActivity.class);
            intent.putExtra("extra_fake_unlock", true);
            startActivity(intent);
        }else{
            EventBus.getDefault().post(new UnlockEvent());
            AppUtils.launchLockScreen(getActivity());
        }
        getActivity().finish();
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void showUnhideComplete(int count) {
        hideLoading();
        if (count > 0) {
            presenter.loadHideAppSections(safeBoxActivity.mockSpace);
            ToastUtils.show(getString(R.string.hide_all_success, count));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Enables the options menu and registers for EventBus here. onDestroy unregisters, so the
        // @Subscribe methods below only fire between the two.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.menu_light);
        if (item != null) {
            if (lightMode) {
                item.setTitle(R.string.menu_item_black);
            } else {
                item.setTitle(R.string.menu_item_white);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppHideWallpaperEvent colorEvent) {
        // Only the normal space reacts. It blurs the current background at radius 24 and decides
        // lightMode from the blurred bitmap; a null task or null result means dark mode. Then it
        // persists color_light and retints the sidebar, tiles, empty view and menu.
        if (!safeBoxActivity.mockSpace) {
            Bitmap bmp = CommonUtils.getBackgroundBitmap(mBackground);
            hasWallpaper = true;
            BlurTask.Builder blurTask = new BlurTask.Builder(bmp);
            blurTask.radius(24);
            blurTask.into(task -> {

                if (task != null) {
                    BlurTask.Result result = task.getResult();
                    lightMode = result != null && CommonUtils.isLight(result.getBitmap());
                } else {
                    lightMode = false;
                }
                PrefUtils.putBoolean("color_light", lightMode);
                mSideBar.setTextColor(lightMode ? mTextColorBlack : Color.WHITE);
                mSideBar.invalidate();
                adapter.setColorEnabled(true);
                adapter.setColorLight(lightMode);
                adapter.setEmptyView(lightMode ? R.layout.empty_view_black :
                        R.layout.empty_view_white, (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            });
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BlackHoleWallpaperEvent event) {
        // Premium counterpart of the AppHideWallpaperEvent handler. It saves its result under the "_fake"
        // key.
        if (safeBoxActivity.mockSpace) {
            Bitmap bmp = CommonUtils.getFakeBackgroundBitmap(mBackground);
            hasWallpaper = true;
            BlurTask.Builder blurTask = new BlurTask.Builder(bmp);
            blurTask.radius(24);
            blurTask.into(task -> {

                if (task != null) {
                    BlurTask.Result result = task.getResult();
                    lightMode = result != null && CommonUtils.isLight(result.getBitmap());
                } else {
                    lightMode = false;
                }
                // This "_fake" key is the one onViewCreated reads for mockSpace, so the measured
                // mode survives a restart.
                PrefUtils.putBoolean("color_light_fake", lightMode);
                mSideBar.setTextColor(lightMode ? mTextColorBlack : Color.WHITE);
                mSideBar.invalidate();
                adapter.setColorEnabled(true);
                adapter.setColorLight(lightMode);
                adapter.setEmptyView(lightMode ? R.layout.empty_view_black :
                        R.layout.empty_view_white, (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
            });
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFabBtn is used right after super returns, so the base class must have bound views by
        // then. The FAB takes the stored accent color, falling back to colorPrimary.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        int color = PrefUtils.getInt("accent_color",
                getResources().getColor(R.color.colorPrimary));
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(color));

        // The first load starts here when a presenter is present. Later loads come from events and
        // actions.
        if (presenter!=null) {
            presenter.loadHideAppSections(safeBoxActivity.mockSpace);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it, the bus would keep calling a
        // destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu, and the search view's binding to the action_search item, exist only in
        // mockSpace or when drawer position 4 is selected.
        if (safeBoxActivity.mockSpace || isLockModeFour()) {
            Logger.enter();
            inflater.inflate(R.menu.app_hide_menu, menu);
            MenuItem menuItem = menu.findItem(R.id.action_search);
            searchView.setMenuItem(menuItem);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        // In mockSpace with fingerprint unlock allowed, authentication starts on each resume.
        // Search listeners are attached on every resume, and applySearchListeners creates the
        // search view first if it is missing.
        super.onResume();
        if (safeBoxActivity.mockSpace) {
            if (isFingerprintUnlockAllowed()) {
                checkFingerprint();
            }
        }
        applySearchListeners();
    }

    @Override
    public void onPause() {
        // Cancels fingerprint listening while paused and clears fingerprintRunning, so the next
        // onResume can start a fresh session.
        super.onPause();
        if (safeBoxActivity.mockSpace) {
            if (isFingerprintUnlockAllowed()) {
                if (fingerprintHelper != null) {
                    fingerprintHelper.cancel();
                    fingerprintRunning = false;
                }
            }
        }
    }

    /**
     * True when the drawer's current selection is position 4. It is one of the two conditions for
     * showing the options menu.
     */
    private boolean isLockModeFour() {
        return 4 == safeBoxActivity.drawer.getCurrentSelectedPosition();
    }


    /**
     * True only when neither root (resultValue) nor device owner mode is available: false/false
     * gives true, and either one gives false.
     */
    private boolean needsDeviceOwnerPrompt() {
        return !resultValue && !DevicePolicyHelper.isDeviceOwner(getActivity());
    }

    private void checkFingerprint() {
        // The helper is built and initialised once, then reused on each resume.
        if (fingerprintHelper == null) {
            fingerprintHelper = new FingerprintHelper(getActivity());
            fingerprintHelper.setDebug(true);
            fingerprintHelper.setErrorListener((e) -> {
                Logger.e(e.toString());
            });
            fingerprintHelper.init();
        }

        if (!fingerprintHelper.isHardwareDetected()) {
            Logger.w("Fingerprint hardware is not enable");
        } else if (fingerprintHelper.hasEnrolledFingerprints() && fingerprintHelper.isFingerprintEnabled()) {

            // A call while a session runs only cancels it and returns without starting another.
            if (fingerprintRunning) {
                fingerprintHelper.cancel();
                return;
            }

            fingerprintRunning = true;

            if (!fingerprintHelper.isFingerprintEnabled()) {
                Logger.w("isFingerprintEnable: false");
                return;
            }

            // Cancels any earlier session before starting authentication, so two sessions never
            // run at once.
            fingerprintHelper.cancel();
            startFingerprintAuth();
        } else {
            Logger.w("Fingerprint not recorded");
        }
    }

    private void startFingerprintAuth() {
        // Each failed match sends the user to the home screen unless fingerprint_incorrect_go_home
        // is off (it defaults to on). Success unlocks through onUnlocked. Lock-out and stop both
        // clear fingerprintRunning.
        fingerprintHelper.authenticate(6, new FingerprintHelper.FingerprintCallback() {
            @Override
            public void onFailed(int remainedTimes) {
                Logger.e("指纹不匹配，剩余尝试次数: " + remainedTimes);

                if (PrefUtils.getBoolean("fingerprint_incorrect_go_home", true)) {
                    CommonUtils.goToHome(getActivity());
                }
            }

            @Override
            public void onDeviceLocked() {
                Logger.w("Device Locked!");
                fingerprintRunning = false;
            }

            @Override
            public void onStopped(boolean isDeviceLocked) {
                Logger.w("验证指纹错误次数达到上限或者API报错停止了验证 , isDeviceLocked: " + isDeviceLocked);
                fingerprintRunning = false;
            }

            @Override
            public void onSuccess() {
                Logger.i("验证指纹成功");
                onUnlocked();
            }
        });
    }

    /**
     * Fingerprint unlock is opt-in; the preference defaults to false.
     */
    private boolean isFingerprintUnlockAllowed() {
        return PrefUtils.getBoolean("allow_fingerprint_unlock_fake", false);
    }


    private void showHideAllDialog() {
        // Confirmation opened by the hide-all-confirm menu item. presenter.unhideAll runs with the
        // current space only after OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.hide_all_message);
        builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> presenter.unhideAll(safeBoxActivity.mockSpace));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private String getAdbCommand() {
        // Fixed adb command naming this package's device admin receiver. The copy menu item puts
        // it on the clipboard.
        return ".\\adb shell dpm set-device-owner com.zalvatra.anzenbokusu/.receiver.DPMReceiver";
    }

    private void showMessageDialog(int resId) {
        // Permission dialog with three ways out: the device owner setup guide, cancel, or check
        // again, which calls presenter.checkRoot and later lands in onRootResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.permission_illustration);
        builder.setMessage(resId);
        builder.setPositiveButton(R.string.device_owner_setup_guide,
                (dialog, which) -> showDeviceOwnerGuide(getString(R.string.device_owner)));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setNeutralButton(R.string.check_again, (dialog, which) -> presenter.checkRoot());
        builder.create().show();
    }

    private void showMessageDialog(String msg, boolean cancelable) {
        // Plain info dialog. The cancelable flag decides whether back or an outside touch can
        // close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tip_info);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, null);
        builder.setCancelable(cancelable);
        builder.create().show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideStateEvent appEvent) {
        // The tile of the app the event carries; a list without it changes nothing.
        int position = -1;
        // The loop does not break, so when a package appears more than once, the last matching
        // position is used.
        for (int i = 0; i < adapter.getData().size(); i++) {
            HideApp item = ((HideAppSection) adapter.getItem(i)).t;
            if (item != null && item.getPackageName().equals(appEvent.getApp().getPackageName())) position = i;
        }
        if (position == -1) return;
        // Updates the stored hidden flag and only that tile's hide marker, instead of reloading
        // the whole list.
        HideApp app = ((HideAppSection) adapter.getItem(position)).t;
        app.setIsHided(appEvent.getApp().isHided());
        TextView tv = (TextView) adapter.getViewByPosition(mRecyclerView,
                position,
                R.id.t8);
        adapter.updateHideIcon(app, tv);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        resetViews();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BatchChangedEvent event) {
        presenter.loadHideAppSections(safeBoxActivity.mockSpace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TintEvent tintEvent) {
        adapter.refreshTheme();
        adapter.notifyDataSetChanged();

    }

    @Subscribe
    public void onEvent(AppListEvent event) {
        presenter.loadHideAppSections(safeBoxActivity.mockSpace);
    }

    @Subscribe
    public void onEvent(AccentColorEvent appEvent) {
        if (mFabBtn != null) {
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(appEvent.getColor()));
        }
        adapter.refreshAccentColor();
        presenter.loadHideAppSections(safeBoxActivity.mockSpace);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_copy_adb_command:
                CommonUtils.copyToClipboard(getAdbCommand());
                ToastUtils.show(getString(R.string.adb_command_copied));
                break;
            case R.id.custom_wallpaper:
                // The premium space's wallpaper requires a signed-in Bmob user; otherwise only the
                // login prompt is shown.
                if (safeBoxActivity.mockSpace && BmobUser.getCurrentUser(MyUser.class) == null) {
                    ToastUtils.showLong(getString(R.string.login_premium_prompt));
                    break;

                }
                // When isAdRequired returns true, the chooser is not opened.
                if (safeBoxActivity.isAdRequired(getString(R.string.high_end_feature),
                        "free_use_feature_custom_wallpaper")) {
                    break;
                }
                showCustomPicturePrompt();
                break;
            case R.id.reset_wallpaper:
                // Reset does nothing when the current space's wallpaper type is already 0.
                // Otherwise it stores 0 under that space's key and clears the styling at once.
                if (safeBoxActivity.mockSpace ? PrefUtils.getInt("app_hide_black_hole_wallpaper_type", 0)
                        == 0
                        : PrefUtils.getInt("app_hide_wallpaper_type", 0)
                        == 0) {
                    break;
                }
                if (safeBoxActivity.mockSpace) {
                    PrefUtils.putInt("app_hide_black_hole_wallpaper_type", 0);
                } else {
                    PrefUtils.putInt("app_hide_wallpaper_type", 0);
                }
                resetViews();
                break;
            case R.id.menu_sort:
                if (!checkCanOperate()) return super.onOptionsItemSelected(item);
                showSortDialog();
                return true;
            case R.id.menu_device_owner:
                showDeviceOwnerGuide(getString(R.string.device_owner));
                return true;
            case R.id.menu_hide_all:
                if (!checkCanOperate()) return super.onOptionsItemSelected(item);
                // While a bulk job runs, the request is ignored rather than queued.
                if (busy) {
                    break;
                }
                hideAllApps();
                break;
            case R.id.menu_unhide_all:
                if (!checkCanOperate()) return super.onOptionsItemSelected(item);
                if (busy) {
                    break;
                }
                unhideApps();
                break;
            // switch between dark and light text on the wallpaper
            case R.id.menu_light:
                if (!hasWallpaper) {
                    ToastUtils.show(getString(R.string.open_wallpaper_tip));
                    break;
                }
                // Flips and persists the mode under the current space's key, then retints the
                // sidebar, tiles, empty view and menu title.
                lightMode = !lightMode;
                PrefUtils.putBoolean(safeBoxActivity.mockSpace ? "color_light_fake"
                        : "color_light", lightMode);
                mSideBar.setTextColor(lightMode ? mTextColorBlack : Color.WHITE);
                mSideBar.invalidate();
                adapter.setColorLight(lightMode);
                adapter.setEmptyView(lightMode ? R.layout.empty_view_black : R.layout.empty_view_white,
                        (ViewGroup) mRecyclerView.getParent());
                adapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();
                break;
            case R.id.menu_hide_all_confirm:
                if (!checkCanOperate()) return super.onOptionsItemSelected(item);
                // With nothing in the list, the dialog is skipped and the tip is shown.
                if (adapter.getData().size() < 1) {
                    ToastUtils.show(getString(R.string.no_app_recorded_tip));
                    return true;
                }
                showHideAllDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void hideAllApps() {
        // Counterpart of unhideApps. It skips apps already hidden in the current mode and hides
        // the rest through device policy or a shell command, then emits the count.
        ObservableHelper.create((emitter) -> {
            busy = true;
            List<HideApp> apps = DataManager.getInstance().getHideAppsByPremium(safeBoxActivity.mockSpace);
            boolean isSuccess;
            int count = 0;

            if (apps.size() == 0) {
                emitter.onNext(count);
                emitter.onComplete();
                return;
            }

            boolean deviceOwner = DevicePolicyHelper.isDeviceOwner(getActivity());
            for (HideApp app : apps) {
                // For example, without device owner an app whose record says hidden is skipped,
                // and one not flagged hidden goes on to be hidden.
                if ((deviceOwner && DevicePolicyHelper.isAppHidden(app.getPackageName()))
                        || (!deviceOwner && app.isHided())) {
                    continue;
                }

                Logger.d("start hide app : " + app.toString());

                // Unlike unhiding, the hide command prefix is the same for every app, whatever its
                // stored mode.
                String command = RootUtils.getHideCommandPrefix();
                if (deviceOwner) {
                    isSuccess = DevicePolicyHelper.setAppHidden(app.getPackageName(), true);
                } else {
                    CommandUtils.CommandResult commandResult = CommandUtils.execute(command + app.getPackageName(), true);
                    Logger.i("commandResult: " + commandResult.result + " ,successMsg: "
                            + commandResult.successMsg + " ,errorMsg: " + commandResult.errorMsg);
                    isSuccess = FileUtils.isHideSuccess(commandResult);
                }

                Logger.d("hide app isSuccess: " + isSuccess);

                // The record is marked hidden and counted when shouldHideApp agrees or the command
                // succeeded.
                if (DevicePolicyHelper.shouldHideApp(deviceOwner, app.getPackageName()) || isSuccess) {
                    count++;
                    app.setIsHided(true);
                    app.setIsDeviceOwnerMode(deviceOwner);
                    DataManager.getInstance().updateHideApp(app);
                }
            }

            emitter.onNext(count);
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action d) {
                onSubscribeAction(d);
            }

            @Override
            public void onNext(Integer count) {
                if (count > 0) {
                    ToastUtils.show(getString(R.string.hide_all_toast, count));
                    EventBus.getDefault().post(new BatchChangedEvent());
                } else {
                    ToastUtils.show(getString(R.string.none_processed));
                }
            }

            @Override
            public void onError(Throwable e) {
                busy = false;
                Logger.e(e.toString());
                ToastUtils.show(getString(R.string.operation_failed, e.toString()));
            }

            @Override
            public void onComplete() {
                busy = false;
            }
        });
    }

    private void applySearchListeners() {
        // onResume can run before the search view exists, so it is looked up and the listeners are
        // built first when needed.
        if (searchView == null) {
            initSearchView();
        }

        searchView.setOnQueryTextListener(queryTextListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    private boolean checkCanOperate() {
        // Two gates in order. Until the root result arrives, a snackbar blocks the action. After
        // that, missing root and device owner opens the permission dialog.
        if (!resultReceived) {
            ToastUtils.showSnackbar(getActivity(), mRecyclerView, getString(R.string.no_data_recorded));
            return false;
        }

        if (needsDeviceOwnerPrompt()) {
            showMessageDialog(R.string.hide_not_available);
            return false;
        }

        return true;
    }

    private void resetViews() {
        // Returns to the plain look: dark background, gray sidebar, uncolored tiles, default empty
        // view. lightMode itself is left as it was.
        mBackground.setBackgroundColor(getActivity().getResources().getColor(R.color.clarity_background_dark));
        hasWallpaper = false;
        mSideBar.setTextColor(Color.GRAY);
        mSideBar.invalidate();
        adapter.setColorEnabled(false);
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        adapter.notifyDataSetChanged();
    }

    private void setItemClickListeners() {
        // A tap on a header or an unreadable position does nothing. A tap on an app records its
        // position and hidden state, then asks the presenter for mode 0, the launch path.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            HideApp item;
            try {
                HideAppSection hideAppSection = (HideAppSection) adapter1.getItem(position);
                item = hideAppSection.t;
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }

            if (item == null) return;
            Logger.d("position: " + position + " ,item：" + item.toString());
            if (!checkCanOperate()) return;

            selectedPosition = position;
            clickedHidden = item.isHided();
            presenter.unhideApp(item, 0);
        });

        // A long press returns false for headers and failed lookups, so it is not consumed.
        // Otherwise it consumes the press, even when checkCanOperate blocks the menu.
        adapter.setOnItemLongClickListener((adapter12, view, position) -> {
            HideApp item;
            try {
                HideAppSection hideAppSection = (HideAppSection) adapter12.getItem(position);
                item = hideAppSection.t;
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }

            if (item == null) return false;
            Logger.d("position: " + position + " ,item：" + item.toString());
            if (!checkCanOperate()) return true;

            selectedPosition = position;
            clickedHidden = item.isHided();
            showAppMenu(item);
            return true;
        });
    }

    private String[] getMenuItems(HideApp app) {
        String[] items;

        // Picks one of four arrays by hidden state and by whether the rank letter is "♡". The
        // indices used in showAppMenu follow their order.
        if (!app.isHided()) {
            items = "♡".equals(app.getRankLetter())
                    ? getResources().getStringArray(R.array.menu_white_and_had_set_password_items)
                    : getResources().getStringArray(R.array.menu_white_and_had_not_set_password_items);
        } else {
            items = "♡".equals(app.getRankLetter())
                    ? getResources().getStringArray(R.array.menu_black_and_had_set_password_items)
                    : getResources().getStringArray(R.array.menu_black_and_had_not_set_password_items);
        }

        return items;
    }

    private int getActionTipRes(int action) {
        // Maps an action code and clickedHidden to a tip. Action 0 and action 2 give a tip only
        // for hidden apps, action 1 always gives one, and other codes give -1. For example, (1,
        // not hidden) gives toggle_tip, and (2, not hidden) gives -1.
        int resId = -1;

        switch (action) {
            case 0:
                if (clickedHidden) {
                    resId = R.string.hidden_app_launch_tip;
                }
                break;
            case 1:
                resId = (clickedHidden) ? R.string.hidden_app_toggle_tip : R.string.toggle_tip;
                break;
            case 2:
                if (clickedHidden) {
                    resId = R.string.hidden_app_remove_tip;
                }
                break;
        }

        return resId;
    }

    private void showShortcutPrompt(HideApp app) {
        // The explanation dialog is skipped once "not notify again" was chosen. It cannot be
        // cancelled, so both buttons lead to adding the shortcut.
        if (PrefUtils.getBoolean("shortcut_permission_not_need_prompt", false)) {
            addShortcut(app);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tip_info);
        builder.setMessage(getString(R.string.shortcut_permission_illustration, app.getAppName()));
        builder.setPositiveButton(R.string.got_it, (dialog, which) -> addShortcut(app));
        builder.setNegativeButton(R.string.not_notify_again, (dialogInterface, i) -> {
            PrefUtils.putBoolean("shortcut_permission_not_need_prompt", true);
            addShortcut(app);
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    private void showCustomPicturePrompt() {
        // Same pattern for the wallpaper chooser: a stored preference skips the explanation, and
        // both buttons open the chooser.
        if (PrefUtils.getBoolean("custom_picture_app_not_need_prompt", false)) {
            openWallpaperChooser();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.open_gallery_tip);
        builder.setMessage(R.string.custom_picture_prompt);
        builder.setPositiveButton(R.string.got_it, (dialog, which) -> openWallpaperChooser());
        builder.setNegativeButton(R.string.not_notify_again, (dialog, which) -> {
            PrefUtils.putBoolean("custom_picture_app_not_need_prompt", true);
            openWallpaperChooser();
        });
        builder.create().show();
    }

    private void addShortcut(HideApp app) {
        // Pinned shortcuts need ShortcutManager from API 26 (O). Older releases use the launcher
        // install broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createPinShortcut(app);
        } else {
            createLegacyShortcut(app);
        }
    }

    private void createPinShortcut(HideApp app) {
        // Asks the launcher to pin a shortcut that opens ShortCutActivity with the package name.
        // The app record's id becomes the shortcut id. If pinning is not supported, nothing
        // happens, and any exception ends in a toast.
        try {
            ShortcutManager shortcutManager = (ShortcutManager) getActivity().getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(getActivity(), ShortCutActivity.class);
                intent.putExtra("extra_package_name", app.getPackageName());
                intent.setAction(Intent.ACTION_VIEW);

                Bitmap icon = BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length);

                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(getActivity(), String.valueOf(app.getId()))
                                .setIcon(Icon.createWithBitmap(icon))
                                .setShortLabel(app.getAppName())
                                .setIntent(intent)
                                .build();
                // The callback broadcast goes to MyReceiver once the pin is accepted.
                // FLAG_IMMUTABLE keeps other apps from filling in this intent.
                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(getActivity(), 0,
                        new Intent(getActivity(), MyReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                shortcutManager.requestPinShortcut(pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
            }
        } catch (Exception e) {
            Logger.e(e.toString());
            ToastUtils.show(getString(R.string.operation_failed, e.toString() + getString(R.string.shortcut_error_tip)));
        }
    }

    /**
     * Receives the pin-confirmation broadcast and only logs it.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.i("onReceive: ");
        }
    }

    private void createLegacyShortcut(HideApp app) {
        // Legacy install broadcast. The "duplicate" extra is false, and the name and icon come
        // from the stored app record.
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getAppName());
        Bitmap bmp = BitmapFactory.decodeByteArray(app.getIcon(), 0, app.getIcon().length);
        // The marked icon is used when marking is on, and the plain icon when markBitmap returns
        // null.
        if (PrefUtils.getBoolean("shortcut_mark", true)) {
            // With shortcut marking on (the default), ClickUtils marks the icon. A null result, or
            // a failure while attaching it, falls back to the plain bitmap.
            Bitmap legacyMark = ClickUtils.markBitmap(bmp, "", false);

            if (legacyMark == null) {
                legacyMark = bmp;
            }

            try {
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, legacyMark);
            } catch (Exception e) {
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
            }
        } else {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bmp);
        }
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClass(getActivity(), ShortCutActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.putExtra("extra_package_name", app.getPackageName());
        // The launch intent opens ShortCutActivity with the package name. Putting it under the
        // same key replaces the value set earlier.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);

        getActivity().sendBroadcast(shortcutIntent);
    }

    private AlertDialog buildViewDialog(View view) {
        // Builds the dialog with a null positive listener and shows it before returning, so the
        // caller can fetch the button and attach its own listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.password_neck_tip);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    private void openWallpaperChooser() {
        // Opens the local album with a flag naming which space's wallpaper is being chosen.
        Intent intent = new Intent(getActivity(), LocalAlbumActivity.class);
        intent.putExtra(safeBoxActivity.mockSpace ? "extra_choose_app_hide_black_hole_wallpaper"
                : "extra_choose_app_hide_wallpaper", true);
        startActivity(intent);
    }

    private void showDeviceOwnerGuide(String t) {
        // Passes the title, the two guide addresses and the mockSpace flag to CommonUtils.openUrl,
        // which opens the device owner setup guide.
        CommonUtils.openUrl(getActivity(), t,
                "https://docs.example/device-owner-setup-zh.md",
                "https://docs.example/device-owner-setup-en.md", safeBoxActivity.mockSpace);
    }

}
