/*
 * Runs an embedded browser built on AgentWeb inside a safe-box activity, where the user can
 * browse, bookmark pages, and encrypt or download images they long-press. initData builds the web
 * view and wires its title, progress and touch-icon callbacks to the address bar, the bookmark
 * state and the back/forward buttons. An image long-press opens a choice dialog that downloads the
 * image. onEvent and the doEncrypt overrides share selectedFiles, imageUrl, imageFileName and
 * currentFolderName with the presenter to encrypt it. Both initData and getLayoutResId compare the
 * package's version, application class and signing-certificate digest with stored values. Leaving
 * goes through a confirm dialog that may show an interstitial ad before returning the bookmark as
 * the activity result.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import unnamed.KeyboardUtils;
import unnamed.SystemBarUtils;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.just.library.AgentWeb;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BookmarkEvent;
import unnamed.DataManager;
import unnamed.OpenFileSelectionEvent;
import unnamed.FileDeleter;
import unnamed.Logger;

/**
 * 描述:    内置浏览器
 */
public class WebActivity extends BaseSafeBoxActivity {
    /**
     * URL shown in the address bar. It starts as the extra_url intent extra, then each received
     * title replaces it with the web view's URL, and each search action replaces it with the
     * normalized text. addBookmark needs it non-empty.
     */
    private String currentUrl;
    /**
     * Page title set only by the title callback; while it is still null, addBookmark does nothing.
     */
    private String pageTitle;
    /**
     * Bookmark saved most recently by addBookmark; finishWithBookmark puts it in the result
     * intent, so the result carries null when nothing was saved.
     */
    private Bookmark bookmark;
    /**
     * Web view fetched from AgentWeb after setup in initData; the navigation helpers null-check it
     * so they return harmlessly before then.
     */
    private WebView webView;
    private AgentWeb agentWeb;
    /**
     * Last load progress seen; the progress callback refreshes the buttons only when the value
     * differs, so repeated reports of the same value cost nothing.
     */
    private int progress;
    /**
     * Whether currentUrl is already stored as a bookmark; onPrepareOptionsMenu uses it to tint the
     * bookmark icon.
     */
    private boolean bookmarked;
    /**
     * When true, the app bar and controller row are hidden, the cancel button is shown and the
     * status bar is hidden.
     */
    private boolean fullScreen;
    /**
     * Source URL of the long-pressed image, read from the hit-test extra; the doEncrypt overrides
     * reuse it for another download.
     */
    private String imageUrl;
    /**
     * Download target built as image dir + "image" + current millis + ".jpg", e.g.
     * ".../image1700000000000.jpg"; onEvent adds this path to selectedFiles.
     */
    private String imageFileName;

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    /**
     * Controller row that is hidden together with the app bar in full-screen mode.
     */
    @BindView(R.id.line1)
    LinearLayout mBrowserControllerGroup;
    @BindView(R.id.ll_parent)
    LinearLayout mParentGroup;
    /**
     * Visible only in full screen, as the control for leaving it.
     */
    @BindView(R.id.btn_cancel)
    Button mCancelFullScreenBtn;
    @BindView(R.id.ivb_back)
    ImageView mBrowserControllerBackIvb;
    @BindView(R.id.ivb_forward)
    ImageView mBrowserControllerForwardIvb;
    @BindView(R.id.ivb_exit)
    ImageView mBrowserControllerGoIvb;
    @BindView(R.id.ivb_refresh)
    ImageView mBrowserControllerRefreshIvb;
    @BindView(R.id.et_search)
    EditText mSearchEt;

    /**
     * Each arrow is enabled at full alpha when the web view's history allows that direction, and
     * otherwise disabled and dimmed to 0.2. The title, progress and touch-icon callbacks call this
     * because history changes as pages load.
     */
    private void updateNavigationButtons() {
        if (canGoBack()) {
            mBrowserControllerBackIvb.setEnabled(true);
            mBrowserControllerBackIvb.setAlpha(1.0f);
        } else {
            mBrowserControllerBackIvb.setEnabled(false);
            mBrowserControllerBackIvb.setAlpha(0.2f);
        }
        if (canGoForward()) {
            mBrowserControllerForwardIvb.setEnabled(true);
            mBrowserControllerForwardIvb.setAlpha(1.0f);
        } else {
            mBrowserControllerForwardIvb.setEnabled(false);
            mBrowserControllerForwardIvb.setAlpha(0.2f);
        }
    }

    /**
     * Reads fullScreen, so callers must set the field first, as onViewClicked does; the views
     * switch before the status bar follows.
     */
    private void updateFullScreenViews() {
        mAppBarLayout.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mBrowserControllerGroup.setVisibility(fullScreen ? View.GONE : View.VISIBLE);
        mCancelFullScreenBtn.setVisibility(fullScreen ? View.VISIBLE : View.GONE);
        toggleFullScreenMode();
    }

    /**
     * Enables pinch zoom through the built-in controls while hiding their on-screen buttons, and
     * turns on wide-viewport layout. It reads the AgentWeb-created view, so it must run after
     * createAgentWeb.
     */
    private void configureWebSettings() {
        WebSettings settings = agentWeb.getWebCreator().get().getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Before returning activity_web, it reads the first signing certificate (flag 64 is
     * GET_SIGNATURES) and hex-encodes its MD5. It checks that digest, the version code, the
     * version name and the application class name, in that order.
     */
    @Override
    public int getLayoutResId() {
        // Integrity check: on mismatch, opens an encoded URL and exits.
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            // Each byte becomes two lowercase hex digits. Masking with 0xff turns a negative byte
            // such as -15 into 241, giving "f1", and a leading "0" is added when toHexString
            // yields one digit, so 10 becomes "0a".
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version code must equal 608 exactly; every other check compares against the text
            // after the '|' in a Base64 string, which split("\\|")[1] selects.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // System.exit does not return, so a mismatch ends the process right after the VIEW
                // intent is started and the layout id is never returned.
                System.exit(26);
            }
            if (!new String(Base64.decode("NjkwOTc2ODA3fDEwLjEuMQ==", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
            if (!new String(Base64.decode("LTc5ODI3NjM2Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
            if (!new String(Base64.decode("MTY2Mjk4MTg5NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTE0ODA2NjM3ODB8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(26);
            }
        } catch (Exception e) {
            // Checked exceptions from the package lookup or the digest leave unwrapped through
            // sneakyThrow, so a failure here aborts inflation instead of being swallowed.
            throw sneakyThrow(e);
        }

        return R.layout.activity_web;
    }

    /**
     * Hides or shows the status bar to match fullScreen; its only caller is updateFullScreenViews,
     * after the views are switched.
     */
    private void toggleFullScreenMode() {
        if (fullScreen) {
            SystemBarUtils.hideStatus(this);
        } else {
            SystemBarUtils.showStatus(this);
        }
    }

    /**
     * These helpers are public and null-safe; onViewClicked still checks canGoBack/canGoForward
     * first, matching the enabled state set by updateNavigationButtons.
     */
    public void goBack() {
        if (null != webView) {
            webView.goBack();
        }
    }

    public void goForward() {
        if (null != webView) {
            webView.goForward();
        }
    }

    public boolean canGoForward() {
        return null != webView && webView.canGoForward();
    }

    public boolean canGoBack() {
        return null != webView && webView.canGoBack();
    }

    /**
     * Every menu icon is tinted white, except the bookmark icon, which is tinted red when
     * bookmarked is true. addBookmark and the title callback call supportInvalidateOptionsMenu so
     * this reruns with the new state. Returning true keeps the menu shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);

            if (null != item) {
                Drawable drawable = item.getIcon();
                if (null != drawable) {
                    if (bookmarked && (R.id.action_bookmark == item.getItemId())) {
                        drawable.setColorFilter(getResources().getColor(R.color.md_red_A200), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    }

                    item.setIcon(drawable);
                }
            }
        }
        return true;
    }

    /**
     * Passes pause to the AgentWeb lifecycle before the base class. There is no null check, so
     * this relies on initData having created agentWeb.
     */
    @Override
    protected void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    /**
     * Passes resume to AgentWeb with the same reliance on agentWeb existing.
     */
    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Handles the chosen folder for an image: adds imageFileName to selectedFiles, records the
     * folder and starts encryption. selectedFiles must be non-null here, as showImageOptions makes
     * it. A stored process type of 1 maps to mode 1; the default 2 and any other value map to 0.
     */
    @Subscribe
    public void onEvent(OpenFileSelectionEvent openFileSelectionEvent) {
        FileDeleter.addFile(selectedFiles, imageFileName, 1, null, FileUtils.getAccountName());

        currentFolderName = openFileSelectionEvent.getFolderName();
        int encryptFileProcessType = PrefUtils.getInt("encrypt_file_process_type", 2);

        presenter.encryptFiles(selectedFiles, currentFolderName, null, true, 1 == encryptFileProcessType ? 1 : 0, false, null);
    }

    /**
     * Only the bookmark item has an action, but true is returned for every item, so other
     * selections are consumed silently.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (R.id.action_bookmark == id) {
            addBookmark();
        }

        return true;
    }

    private String normalizeUrl(String maybeUrl) {
        String result = maybeUrl;

        if (!TextUtils.isEmpty(result)) {
            if (!result.contains(".")) {
                result = "https://www.google.com/search?q=" + Uri.encode(result);
            } else if (!result.startsWith("http://") && !result.startsWith("https://")) {
                result = "http://" + result;
            }
        }

        return result;
    }

    /**
     * Sets RESULT_OK with bookmark under EXTRA_ADD_BOOKMARK and closes. It is reached from the
     * confirm dialog directly, after an ad error, or as the interstitial callback registered in
     * initData.
     */
    private void finishWithBookmark() {
        Intent intent = new Intent();
        intent.putExtra("EXTRA_ADD_BOOKMARK", bookmark);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Needs both a title and a URL; the favicon is stored compressed as WEBP. Only a successful
     * save posts BookmarkEvent, shows a toast and sets bookmarked so the icon turns red; a failed
     * save changes nothing.
     */
    private void addBookmark() {
        boolean result = false;
        if (!TextUtils.isEmpty(pageTitle) && !TextUtils.isEmpty(currentUrl)) {
            bookmark = new Bookmark(null, pageTitle, currentUrl, null,
                    DensityUtils.compressBitmap(webView.getFavicon(), Bitmap.CompressFormat.WEBP));
            result = DataManager.getInstance().saveBookmark(bookmark);

            if (result) {
                EventBus.getDefault().post(new BookmarkEvent());
                ToastUtils.show(this, mToolbar, getString(R.string.message_bookmark_complete));
                bookmarked = true;
                supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * OK finishes with the bookmark, through the interstitial ad when one can be shown. If showAd
     * throws, the error is logged and the activity finishes directly so leaving still works.
     * Cancel only closes the dialog.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setTitle(R.string.title_confirm);
        dialog.setMessage(R.string.message_confirm_for_set);
        dialog.setPositiveButton(R.string.dialog_action_ok, (dlg, which) -> {
            if (canShowInterstitial()) {
                try {
                    interstitialAd.showAd();
                } catch (Exception e) {
                    Logger.e(e.toString());
                    finishWithBookmark();
                }
            } else {
                finishWithBookmark();
            }
        });
        dialog.setNegativeButton(R.string.dialog_action_cancel, null);
        dialog.create().show();
    }

    /**
     * Offers encrypt (index 0, preselected) or download for a long-pressed image. Each pick builds
     * a fresh timestamped path and takes the URL from the hit test. Encrypt first ensures the
     * default safe box exists and resets selectedFiles, then downloads with the encrypt flag into
     * that box name. Download passes false and an empty folder. All three dialog colors come from
     * the accent_color preference, falling back to colorAccent.
     */
    private void showImageOptions(final WebView.HitTestResult result) {
        int selectedIndex = 0;

        String[] imageTableOperations = new String[]{getString(R.string.menu_encrypt), getString(R.string.menu_download)};

        new MaterialDialog.Builder(this).title(R.string.action_file).items(imageTableOperations).itemsCallbackSingleChoice(selectedIndex, (dialog, view, which, text) -> {
            Logger.d("which: " + which + " ,text: " + text);
            imageFileName = PathUtils.getImageDownloadDir() + "image" + System.currentTimeMillis() + ".jpg";
            imageUrl = result.getExtra();
            if (0 == which) {
                addSafeBox();
                selectedFiles = new ArrayList<>();

                ImageUtils.downloadImage(WebActivity.this, imageUrl, imageFileName, true, getString(R.string.default_safe_box_name));
            } else {
                Logger.d("imgUrl: " + imageUrl);
                ImageUtils.downloadImage(WebActivity.this, imageUrl, imageFileName, false, "");
            }
            return true;
        }).positiveText(getString(R.string.dialog_action_ok)).negativeText(getString(R.string.dialog_action_cancel)).positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent))).negativeColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent))).widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent))).show();
    }

    /**
     * Stores the given list for later encryption and downloads the current image again with the
     * encrypt flag into destFolderPath. The delete flag and path list are not used.
     */
    @Override
    void doEncryptToPath(List<FileInfo> selectedFiles, String destFolderPath, boolean deleteFlag, List<String> selectedFilePaths) {
        this.selectedFiles = selectedFiles;

        ImageUtils.downloadImage(this, imageUrl, imageFileName, true, destFolderPath);
    }

    /**
     * Same as doEncryptToPath, but the target folder is the safe box's folder name.
     */
    @Override
    void doEncryptToSafeBox(List<FileInfo> selectedFiles, SafeBox safeBox, boolean deleteFlag, List<String> selectedFilePaths) {
        this.selectedFiles = selectedFiles;

        ImageUtils.downloadImage(this, imageUrl, imageFileName, true, safeBox.getFolderName());
    }

    /**
     * Creates the default safe box only when none with that name exists. Its index argument is the
     * current box count, e.g. 3 when three exist. The view-mode preference defaults to 1 for
     * restricted users and 2 otherwise; mode 2 gives item type 0, and any other mode gives 1.
     */
    private void addSafeBox() {
        String mSafeBoxName = getString(R.string.default_safe_box_name);
        if (!DataManager.getInstance().isSafeBoxExists(mSafeBoxName)) {
            int totalSafeBoxes = DataManager.getInstance().countUserSafeBoxes();
            SafeBox safeBox = new SafeBox(mSafeBoxName, totalSafeBoxes, FileUtils.getAccountName(), false);
            int defaultViewMode = PrefUtils.getInt("view_mode_safe_box", AppUtils.isRestrictedUser() ? 1 : 2);
            safeBox.setItemType(2 != defaultViewMode ? 1 : 0);
            DataManager.getInstance().saveSafeBox(safeBox);
        }
    }

    @Override
    public void onSafeBoxLoaded() {

    }

    @Override
    public void showFiles(List<FileInfo> result) {

    }

    /**
     * Encrypts the stored selectedFiles field into currentFolderName with the given type; both
     * come from fields set by onEvent or the doEncrypt overrides, not from the parameters.
     */
    @Override
    protected void encryptWithType(List<FileInfo> selectedFiles, String destFolderName, int encryptFileProcessType, List<String> selectedFilePaths) {
        presenter.encryptFiles(this.selectedFiles, currentFolderName, null, true, encryptFileProcessType, false, selectedFilePaths);
    }

    @Override
    public void initData() {
        // skipUnlockCheck is set before any other setup; the toolbar title is blanked because the
        // address bar carries the URL.
        skipUnlockCheck = true;
        mToolbar.setTitle("");

        currentUrl = getIntent().getStringExtra("extra_url");

        mSearchEt.setText(currentUrl);
        mSearchEt.clearFocus();

        // Initial bookmark state for the starting URL, before any page has loaded.
        bookmarked = DataManager.getInstance().isBookmarkUrlExists(currentUrl);

        // AgentWeb fills mParentGroup with match_parent (-1) params and loads the raw extra_url;
        // that URL is not passed through normalizeUrl.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(mParentGroup, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setIndicatorColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent)))
                .setReceivedTouchIconUrlCallback((view, url, precomposed) -> {
                    Logger.d("onReceivedTouchIconUrl: " + url);
                    updateNavigationButtons();
                })
                .setProgressChangedCallback((view, progress) -> {
                    // Comparing against the stored field keeps repeated progress values from
                    // redrawing the buttons.
                    if (progress != WebActivity.this.progress) {
                        WebActivity.this.progress = progress;
                        updateNavigationButtons();
                    }
                })
                .setReceivedTitleCallback((view, title) -> {
                    Logger.d("title: " + view.getTitle());
                    Logger.d("url: " + view.getUrl());
                    // Each new title syncs the title, URL and address bar, rechecks whether the
                    // new URL is bookmarked, and redraws the menu and buttons.
                    pageTitle = view.getTitle();
                    currentUrl = view.getUrl();
                    mSearchEt.setText(currentUrl);
                    mSearchEt.clearFocus();

                    bookmarked = DataManager.getInstance().isBookmarkUrlExists(currentUrl);
                    supportInvalidateOptionsMenu();
                    updateNavigationButtons();
                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                        Logger.trace();
                        AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);

                        builder.setMessage(R.string.msg_ssl_error);
                        builder.setPositiveButton(R.string.action_continue, (dialog, which) -> handler.proceed());
                        builder.setNegativeButton(R.string.dialog_action_cancel, (dialog, which) -> handler.cancel());
                        builder.setOnCancelListener(dialog -> handler.cancel());

                        AlertDialog ssl = builder.create();
                        ssl.show();
                    }
                })
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("extra_url"));

        // Runs after createAgentWeb because the settings belong to the web view it creates.
        configureWebSettings();

        webView = agentWeb.getWebCreator().get();

        // Only image hits open the options dialog; returning false leaves the web view's own
        // long-press handling in place.
        webView.setOnLongClickListener(v -> {

            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            if (null == result) {
                return false;
            }
            int type = result.getType();
            Logger.d("type: " + type);
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                showImageOptions(result);
            }
            return false;
        });

        // Registers finishWithBookmark as the ad callback, so the ad path in showConfirmDialog can
        // still end the activity.
        loadInterstitialAd(this::finishWithBookmark);

        // On the search action, the text is normalized, loaded and echoed back, and the keyboard
        // is hidden; other editor actions return false so default handling runs.
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                currentUrl = normalizeUrl(v.getText().toString());
                agentWeb.getLoader().loadUrl(currentUrl);
                mSearchEt.setText(currentUrl);
                mSearchEt.clearFocus();
                KeyboardUtils.hideSoftInput(mSearchEt);
                return true;
            }
            return false;
        });

        // Integrity check: on mismatch, opens an encoded URL and exits.
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            byte[] hash = digest.digest();
            for (int i = 0; i < hash.length; i++) {
                String hex;
                if (Integer.toHexString(hash[i] & 0xff).length() == 1) {
                    builder.append("0");
                    hex = Integer.toHexString(hash[i] & 0xff);
                } else {
                    hex = Integer.toHexString(hash[i] & 0xff);
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Same checks as in getLayoutResId, with its own encoded strings and exit status 34.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("LTE0OTgzNjYwOTZ8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("LTEzMjM2MjU5ODV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
            if (!new String(Base64.decode("MTQ1NDA3ODgyMHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTkzNzcyNDM3MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(34);
            }
        } catch (Exception e) {
            // Rethrows unwrapped, as in getLayoutResId, so a lookup failure ends initData.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the browser actions; onPrepareOptionsMenu then tints them by bookmark state.
        getMenuInflater().inflate(R.menu.menu_browser_actions, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first; only keys it declines reach the base class.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Lets AgentWeb release the web view before the activity is torn down; like onPause, this
        // needs agentWeb to exist.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.browser_controller_refresh_ivb, R.id.browser_controller_back_ivb, R.id.browser_controller_forward_ivb, R.id.browser_controller_go_ivb, R.id.browser_controller_home_ivb, R.id.cancel_full_screen_btn})
    public void onViewClicked(View view) {
        // The home button enters full screen and cancel leaves it; go asks to confirm leaving;
        // back and forward are guarded by the history checks.
        switch (view.getId()) {
            case R.id.browser_controller_back_ivb:
                if (canGoBack()) {
                    goBack();
                }
                break;
            case R.id.browser_controller_forward_ivb:
                if (canGoForward()) {
                    goForward();
                }
                break;
            case R.id.browser_controller_go_ivb:
                showConfirmDialog();
                break;
            case R.id.browser_controller_refresh_ivb:
                agentWeb.getLoader().reload();
                break;
            case R.id.cancel_full_screen_btn:
                fullScreen = false;
                updateFullScreenViews();
                break;
            case R.id.browser_controller_home_ivb:
                fullScreen = true;
                updateFullScreenViews();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of closing immediately, so the bookmark result can be
        // returned.
        showConfirmDialog();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
