/*
 * Settings screen for hiding apps. It shows and edits the preference-backed choices for auto-hide
 * condition, lock delay, sort order and shortcut mark. Each single-choice dialog writes its value
 * through PrefUtils and then calls the matching update method to refresh the summary text. The
 * screen also places home-screen shortcuts to HideAllShortCutActivity or
 * HideAllFakeShortCutActivity: on API 26 and above it asks ShortcutManager to pin one, and below
 * that it sends a launcher broadcast. With device-owner rights it can unhide every recorded hidden
 * app on a background thread and report the count. The getLayoutId, initView, initListener and
 * initData hooks each run the same integrity check, which compares the signing-certificate MD5,
 * version code, version name and Application class. On any mismatch the check opens a web page and
 * ends the process with an exit code that differs per hook.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.utils.DevicePolicyHelper;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.security.MessageDigest;
import java.util.List;

import unnamed.AppsChangedEvent;
import unnamed.DataManager;
import unnamed.Action;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.ObservableHelper;
import unnamed.RxSchedulers;

/**
 * The fields are bound by ButterKnife from the layout that getLayoutId returns. The shared
 * preferences are the only state between this screen and the rest of the app.
 */
public class AppHideSettingActivity extends BaseActivity {

    /**
     * Mirrors the "shortcut_mark" preference, defaulting to true. It is only filled and given a
     * listener below API 26.
     */
    @BindView(R.id.a0t)
    Switch mShortcutMarkSwitch;

    /**
     * Shows the label for "auto_hide_condition", which getAutoHideConditionText resolves.
     */
    @BindView(R.id.hl)
    TextView mCurrentAutoHideConditionTv;

    /**
     * Shows "custom" or "default" depending on the "app_hide_sort_mode_drag" flag.
     */
    @BindView(R.id.i3)
    TextView mCurrentSortModeTv;

    /**
     * Row holding the shortcut-mark switch. It is set to GONE on API 26 and above, so the switch
     * is never seen there.
     */
    @BindView(R.id.a0s)
    LinearLayout mShortcutMarkParent;
    
    /**
     * Shows the label for "lock_delay_hide_mode", which getLockDelayText resolves.
     */
    @BindView(R.id.ht)
    TextView mCurrentLockDelayStatusTv;

    /**
     * Lock-delay row. updateLockDelayVisibility makes it visible only while the auto-hide
     * condition is 1.
     */
    @BindView(R.id.pq)
    RelativeLayout mLockDelayGroup;

    /**
     * Divider under the lock-delay row, shown and hidden together with it so no stray line is
     * left.
     */
    @BindView(R.id.pr)
    View mLockDelayGroupDv;

    /**
     * The layout id is returned only after every integrity check passes. Any exception, including
     * a checked NameNotFoundException, leaves through sneakyThrow without a throws clause. On a
     * mismatch the process exits with code 35 before a layout is ever returned.
     */
    @Override
    public int getLayoutId() {
        try {
            try {
                // Verify the signing certificate digest, version and application class; on mismatch open a page and exit
                Context context = App.getContext();
                // Takes only the first signer from GET_SIGNATURES. If the package reports no
                // signatures, this index throws and the exception propagates.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                // Builds lower-case hex from the digest. Masking with 0xff turns a negative byte
                // such as -1 into 255, giving "ff". A byte of 10 yields "a", which is one
                // character, so a "0" is appended first to give "0a". The 16 MD5 bytes therefore
                // always produce 32 characters.
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // The installed versionCode must equal 608 exactly. Otherwise an ACTION_VIEW
                    // intent opens a page and System.exit(35) ends the process.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The decoded text is split on "|" and element 1, the part after the first
                        // pipe, is parsed as the page URI. Every check in this method uses the
                        // same URI.
                        intent.setData(Uri.parse(new String(Base64.decode("LTk0MjYzNjEyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(35);
                    }
                    // The installed versionName is compared, using the same pipe split, with a
                    // decoded expected value. A null versionName does not match and leads to the
                    // exit path.
                    if (!new String(Base64.decode("LTk5NzUxMjY0NXwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTk0MjYzNjEyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(35);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                // Compares the runtime class name of the application context. A different
                // Application class, including a subclass, has another name and fails this check.
                if (!new String(Base64.decode("MTczNDc4Mzc5N3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTk0MjYzNjEyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(35);
                }
                // Compares the 32-character hex digest built above with the decoded expected
                // value. The comparison is case-sensitive, and the builder only produces lower
                // case.
                if (!new String(Base64.decode("MTYyNDQ3OTcyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTk0MjYzNjEyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(35);
                }
                // Reached only if none of the four checks ended the process.
                return R.layout.activity_app_hide_setting;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged. The enclosing catch of Exception only
            // rethrows, so every failure ends up here.
            throw sneakyThrow(thrown);
        }
    }



    /**
     * Index 0 is the default order and index 1 the custom (drag) order. The dialog preselects 1
     * when the drag flag is set.
     */
    private void showSortModeDialog() {
        String[] items = {getString(R.string.sort_mode_default), getString(R.string.sort_mode_custom)};

        new MaterialDialog.Builder(this)
                .title(R.string.setting_sort_mode_text)
                .items(items)
                .itemsCallbackSingleChoice(PrefUtils.getBoolean("app_hide_sort_mode_drag", false) ? 1 : 0,
                        (dialog, view, which, text) -> {
                            Logger.debug("which: " + which + " ,text: " + text);
                            // Stores true only when the second item is picked. The summary is
                            // refreshed and a toast is shown, and returning true lets the dialog
                            // keep the selection.
                            PrefUtils.setBoolean("app_hide_sort_mode_drag", 1 == which);
                            updateSortModeText();
                            ToastUtils.show(getString(R.string.text_toast_effective));
                            return true;
                        })
                .positiveText(getString(R.string.confirm))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.accent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.accent)))
                .show();
    }

    /**
     * Populates the views first and runs the integrity check afterwards, so the summaries are
     * already set if the check passes. A failure exits with code 62.
     */
    @Override
    public void initView() {
        try {
            toolbar.setTitle(R.string.app_hide_title);
            // On API 26 and above the shortcut-mark row is hidden and no listener is attached. The
            // preference then keeps whatever value it already had.
            if (Build.VERSION.SDK_INT >= 26) {
                mShortcutMarkParent.setVisibility(View.GONE);
            } else {
                // 设置快捷方式标记开关
                mShortcutMarkSwitch.setChecked(PrefUtils.getBoolean("shortcut_mark",
                        true));

                // Writes the preference on every change, including changes made in code by onClick
                // for row a0r. No separate save step is needed.
                mShortcutMarkSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    Logger.debug("shortcut mark：" + isChecked);
                    PrefUtils.setBoolean("shortcut_mark", isChecked);

                });
            }
            // Order is irrelevant among these three, but updateAutoHideText also sets the
            // lock-delay row visibility, so it must run before the screen is shown.
            updateAutoHideText();
            updateSortModeText();
            updateLockDelayStatus();
            try {
                // Verify the signing certificate digest, version and application class; on mismatch open a page and exit
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTM5MTMyNzI1OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(62);
                    }
                    if (!new String(Base64.decode("LTEwMDM4Mjg3MjN8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTM5MTMyNzI1OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(62);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTE2Nzk4MzY5NTR8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTM5MTMyNzI1OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(62);
                }
                if (!new String(Base64.decode("LTExODI3MTM2Mjl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTM5MTMyNzI1OXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(62);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Once "shortcut_permission_not_need_prompt" is set, the prompt is skipped and the shortcut is
     * added straight away.
     */
    private void showShortcutPermissionDialog(boolean isFake) {
        if (PrefUtils.getBoolean("shortcut_permission_not_need_prompt",
                false)) {
            addShortcut(isFake);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.shortcut_prompt);
        builder.setMessage(getString(R.string.fix_shortcut_permission_message,
                getString(R.string.hide_all_activity_config_new)));
        // Both buttons go on to addShortcut. The prompt only informs the user, and the negative
        // button additionally stores the never-prompt flag.
        builder.setPositiveButton(R.string.to_fix, (dialog, which) -> addShortcut(isFake));
        builder.setNegativeButton(R.string.never_prompt, (dialog, which) -> {
            PrefUtils.setBoolean("shortcut_permission_not_need_prompt",
                    true);
            addShortcut(isFake);
        });
        // Non-cancelable, so the dialog closes only through one of the two buttons, each of which
        // adds the shortcut.
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * The item order 0 to 3 (none, 5s, 10s, 15s) must match the cases in getLockDelayText, because
     * the chosen index is stored as is.
     */
    private void showLockDelayDialog() {
        String[] items = {getString(R.string.lock_delay_not_delay),
                getString(R.string.lock_delay_5s),
                getString(R.string.lock_delay_10s),
                getString(R.string.lock_delay_15s)};
        int currentMode = PrefUtils.getInt("lock_delay_hide_mode", 0);

        new MaterialDialog.Builder(this)
                .title(R.string.lock_delay_hide_title)
                .items(items)
                .itemsCallbackSingleChoice(currentMode,
                        (dialog, view, which, text) -> {
                            Logger.debug("which: " + which + " ,text: " + text);
                            // The raw index is saved. For example, picking "10s" stores 2, which
                            // getLockDelayText maps back to the 10s label.
                            PrefUtils.setInt("lock_delay_hide_mode", which);
                            updateLockDelayStatus();
                            return true;
                        })
                .positiveText(getString(R.string.confirm))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.accent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.accent)))
                .show();
    }

    @Override
    public void initListener() {
        try {
            try {
                // Verify the signing certificate digest, version and application class; on mismatch open a page and exit
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTYxNzQ4NTQzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(41);
                    }
                    if (!new String(Base64.decode("MTUyODYwNTk4N3wxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTYxNzQ4NTQzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(41);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("LTg2NDYzNTI2Nnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTYxNzQ4NTQzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
                if (!new String(Base64.decode("LTM2MDYwNjMzfGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTYxNzQ4NTQzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(41);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * ButterKnife routes clicks on these seven view ids here. Any id not listed in a case is
     * ignored by the default branch.
     */
    @OnClick({R.id.a0r, R.id.dn, R.id.nb, R.id.na, R.id.fq, R.id.a27, R.id.pq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a0r:
                // Flips the switch instead of the preference. The switch's listener then saves
                // "shortcut_mark", which only happens where that listener was attached, below API
                // 26.
                mShortcutMarkSwitch.setChecked(!mShortcutMarkSwitch.isChecked());
                break;
            case R.id.dn:
                showAutoHideDialog();
                break;
            case R.id.na:
                // Id na creates the fake shortcut (isFake true), and id nb creates the real one.
                handleShortcutClick(true);
                break;
            case R.id.nb:
                handleShortcutClick(false);
                break;
            case R.id.fq:
                showUnhideConfirmDialog();
                break;
            case R.id.a27:
                showSortModeDialog();
                break;
            case R.id.pq:
                showLockDelayDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Every shortcut click goes through the permission prompt, which may skip itself based on the
     * stored flag.
     */
    private void handleShortcutClick(boolean isFake) {
        showShortcutPermissionDialog(isFake);
    }

    private void showUnhideConfirmDialog() {
        // Unhiding needs device-owner rights. Without them only an error toast is shown and no
        // dialog opens.
        if (!DevicePolicyHelper.isDeviceOwner(this)) {
            ToastUtils.showWithComponent(this, toolbar,
                    getString(R.string.error_device_owner));
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirm_unhide_all);
        builder.setMessage(R.string.confirm_unhide_all_message);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> unhideAllApps());
        // A null listener just dismisses the dialog, so nothing is unhidden.
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * The emitter body runs on the IO scheduler and the observer callbacks run on the main thread,
     * as set by ioToMain. This order matters because the callbacks touch views and dialogs.
     */
    private void unhideAllApps() {
        ObservableHelper.create(emitter -> {
            List<HideApp> list = DataManager.getInstance().getHideApps();
            // For each stored record the app is unhidden, then enabled. The record is deleted only
            // when setAppEnabled returns true, so an app that cannot be enabled stays listed as
            // hidden.
            for (HideApp app : list) {
                Logger.debug("start unhide app : " + app.toString());
                DevicePolicyHelper.setAppHidden(app.getPackageName(), false);
                if (DevicePolicyHelper.setAppEnabled(true, app.getPackageName())) {
                    DataManager.getInstance().deleteHideApp(app);
                }
            }
            // Emits the number of records processed, not the number deleted. For example, with 3
            // records where one enable fails, the value is 3 while 2 records are removed.
            emitter.onNext(list.size());
            emitter.onComplete();
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new Observer<Integer>() {
            // Holds the value from onNext so onFinish can put it in the success message. It stays
            // 0 if nothing was emitted.
            private int count;

            // Called from onComplete, so the loading dialog is dismissed and the success message
            // is shown once the work has finished.
            private void onFinish() {
                AppHideSettingActivity.this.dismissLoadingDialog();
                DevicePolicyHelper.refreshAppState(AppHideSettingActivity.this);
                AppHideSettingActivity activity = AppHideSettingActivity.this;
                ToastUtils.showSuccess(activity,
                        activity.toolbar, AppHideSettingActivity.this.getString(R.string.unhide_all_success, count));
            }

            @Override
            public void onNext(Integer integer) {
                count = integer;
                // The change event is posted only when at least one record existed, so an empty
                // list triggers no refresh elsewhere.
                if (integer.intValue() > 0) {
                    EventBus.getDefault().post(new AppsChangedEvent());
                }
            }

            @Override
            public void onComplete() {
                onFinish();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                AppHideSettingActivity.this.dismissLoadingDialog();
                DevicePolicyHelper.refreshAppState(AppHideSettingActivity.this);
                ToastUtils.show(e.toString());
            }

            @Override
            public void onSubscribe(Action disposable) {
                AppHideSettingActivity.this.addDisposable(disposable);
                AppHideSettingActivity activity = AppHideSettingActivity.this;
                activity.showLoadingDialog(activity.getString(R.string.unhide_all_progress));
            }
        });
    }

    /**
     * The item order 0 to 4 must match the cases in getAutoHideConditionText, because the index is
     * stored directly. Index 1 is the default when nothing is stored.
     */
    private void showAutoHideDialog() {
        String[] items = {getString(R.string.setting_auto_hide_none), getString(R.string.setting_auto_hide_lock),
                getString(R.string.setting_auto_hide_destroy),
                getString(R.string.setting_auto_hide_lock_delay),
                getString(R.string.setting_auto_hide_lock_at_power)};
        int currentCondition = PrefUtils.getInt("auto_hide_condition",
                1);

        new MaterialDialog.Builder(this)
                .title(R.string.setting_auto_hide_title)
                .items(items)
                .itemsCallbackSingleChoice(currentCondition, (dialog, view, which, text) -> {
                    Logger.debug("which: " + which + " ,text: " + text);
                    PrefUtils.setInt("auto_hide_condition", which);
                    // Refreshing here also re-evaluates the lock-delay row, which appears only for
                    // condition 1.
                    updateAutoHideText();
                    return true;
                })
                .positiveText(getString(R.string.confirm))
                .positiveColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.accent)))
                .widgetColor(PrefUtils.getInt("accent_color", getResources().getColor(R.color.accent)))
                .show();
    }

    /**
     * Only delegates to the base class. The setup work runs in the overridden hooks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Holds only the integrity check, which exits with code 24 on a mismatch.
     */
    @Override
    public void initData() {
        try {
            try {
                // Verify the signing certificate digest, version and application class; on mismatch open a page and exit
                Context context = App.getContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                md5.update(signature);
                byte[] digest = md5.digest();
                for (int i = 0; i < digest.length; i++) {
                    String hex;
                    if (Integer.toHexString(digest[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digest[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digest[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getContext().getPackageManager()
                            .getPackageInfo(App.getContext().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTQ4MDI2MTEwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(24);
                    }
                    if (!new String(Base64.decode("LTE2NjI0NjY2MnwxMC4xLjE=", Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTQ4MDI2MTEwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(24);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("NTUyNjI2ODY2fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", Base64.DEFAULT)).split("\\|")[1]
                        .equals(App.getContext().getClass().getName())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTQ4MDI2MTEwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(24);
                }
                if (!new String(Base64.decode("LTI5NTE0NjQxMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", Base64.DEFAULT))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTQ4MDI2MTEwMHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(24);
                }
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void updateLockDelayStatus() {
        mCurrentLockDelayStatusTv.setText(getLockDelayText());
    }

    private void updateLockDelayVisibility() {
        // Uses the same default of 1 as the dialog, so a fresh install shows the lock-delay row.
        if (1 == PrefUtils.getInt("auto_hide_condition", 1)) {
            mLockDelayGroup.setVisibility(View.VISIBLE);
            mLockDelayGroupDv.setVisibility(View.VISIBLE);
        } else {
            mLockDelayGroup.setVisibility(View.GONE);
            mLockDelayGroupDv.setVisibility(View.GONE);
        }

    }

    private void updateSortModeText() {
        // A missing flag reads as false, which selects the default sort label.
        mCurrentSortModeTv.setText(getString(PrefUtils.getBoolean("app_hide_sort_mode_drag", false) ?
                R.string.sort_mode_custom : R.string.sort_mode_default));

    }

    /**
     * Always pairs the summary update with the visibility update, so the lock-delay row cannot
     * disagree with the stored condition.
     */
    private void updateAutoHideText() {
        mCurrentAutoHideConditionTv.setText(getAutoHideConditionText());
        updateLockDelayVisibility();
    }

    private void addShortcut(boolean isFake) {
        // Pinning through ShortcutManager is used from API 26, and the older launcher broadcast
        // below that.
        if (Build.VERSION.SDK_INT >= 26) {
            requestPinShortcut(isFake);
        } else {
            sendLegacyShortcut(isFake);
        }
    }

    private String getLockDelayText() {
        // Stored values 1 to 3 map to the delay labels. Zero and any unknown value fall through to
        // the "no delay" label.
        int currentCondition = PrefUtils.getInt("lock_delay_hide_mode", 0);
        switch (currentCondition) {
            case 1:
                return getString(R.string.lock_delay_5s);
            case 2:
                return getString(R.string.lock_delay_10s);
            case 3:
                return getString(R.string.lock_delay_15s);
            case 0:
            default:
                return getString(R.string.lock_delay_not_delay);
        }
    }

    private String getAutoHideConditionText() {
        // Values 0 to 4 map to the five dialog labels. Any other stored value yields an empty
        // summary rather than an error.
        int currentCondition = PrefUtils.getInt("auto_hide_condition", 1);
        switch (currentCondition) {
            case 0:
                return getString(R.string.setting_auto_hide_none);
            case 1:
                return getString(R.string.setting_auto_hide_lock);
            case 2:
                return getString(R.string.setting_auto_hide_destroy);
            case 3:
                return getString(R.string.setting_auto_hide_lock_delay);
            case 4:
                return getString(R.string.setting_auto_hide_lock_at_power);
            default:
                return "";
        }
    }

    /**
     * Nothing happens, and no message is shown, when the service is missing or the launcher cannot
     * pin. Exceptions are logged and shown in a toast.
     */
    private void requestPinShortcut(boolean isFake) {
        try {
            ShortcutManager shortcutManager = (ShortcutManager) getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutIntent = new Intent(this, isFake ? HideAllFakeShortCutActivity.class :
                        HideAllShortCutActivity.class);
                shortcutIntent.setAction(Intent.ACTION_VIEW);
                Bitmap icon = isFake ? BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_unhide_icon) : BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher);
                // Fixed ids "1001" for the fake shortcut and "1002" for the real one keep one id
                // per kind. The fake one uses the ic_unhide_icon bitmap and its own label.
                ShortcutInfo pinShortcutInfo =
                        new ShortcutInfo.Builder(this, isFake ? "1001" : "1002").setIcon(Icon.createWithBitmap(icon)).setShortLabel(getString(
                                isFake ? R.string.hide_all_activity_config_new_fake :
                                        R.string.hide_all_activity_config_new)).setIntent(shortcutIntent)
                                .build();

                Intent pinnedShortcutCallbackIntent = new Intent(this, MyReceiver.class);
                int requestCode = 0;
                // Request code 0 with FLAG_UPDATE_CURRENT gives both kinds the same PendingIntent.
                // FLAG_IMMUTABLE stops the receiver of the callback from altering it.
                PendingIntent successCallback = PendingIntent.getBroadcast(this, requestCode, pinnedShortcutCallbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // The launcher fires the callback broadcast to MyReceiver after pinning.
                shortcutManager.requestPinShortcut(pinShortcutInfo, successCallback.getIntentSender());
            }
        } catch (Exception e) {
            Logger.error(e.toString());
            ToastUtils.show(getString(R.string.failed_add_home_screen, e.toString() + getString(R.string.request_more_info)));
        }
    }

    /**
     * The unchecked cast to the type parameter T is erased at runtime, so any throwable, checked
     * or not, is thrown unchanged while callers need no throws clause. The declared return type
     * only lets callers write "throw sneakyThrow(...)" so the compiler sees the path end; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Receives the pin-success callback built in requestPinShortcut and only logs it.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // shortcut added
            Logger.info("onReceive: ");
        }
    }

    /**
     * Sends the legacy INSTALL_SHORTCUT broadcast. There is no reply, so a launcher that ignores
     * it produces no shortcut and no error here.
     */
    private void sendLegacyShortcut(boolean isFake) {
        String ACTION_ADD_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
        Intent addShortcutIntent = new Intent(ACTION_ADD_SHORTCUT);
        // 是否允许重复创建
        addShortcutIntent.putExtra("duplicate", false);
        // 快捷方式的名称
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(isFake ? R.string.hide_all_activity_config_new_fake :
                        R.string.hide_all_activity_config_new));
        Bitmap icon;
        if (isFake) {
            icon = android.graphics.BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_unhide_icon);
        } else {
            icon = android.graphics.BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
        }

        // The icon is passed as a Bitmap extra. The fake variant uses ic_unhide_icon, like the
        // pinned version.
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        // Extras are keyed, so the later put of EXTRA_SHORTCUT_INTENT replaces this value. The
        // broadcast carries the ACTION_MAIN intent built below.
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, addShortcutIntent);
        // An explicit ACTION_MAIN intent with the launcher category opens the chosen shortcut
        // activity when the icon is tapped.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (isFake) {
            intent.setClass(this, HideAllFakeShortCutActivity.class);
        } else {
            intent.setClass(this, HideAllShortCutActivity.class);
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

            /*
             * 发送启动快捷的广播
             */
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // The intent is broadcast, not started as an activity, so any launcher listening for this
        // action can handle it.
        sendBroadcast(addShortcutIntent);

    }

}
