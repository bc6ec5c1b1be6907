/*
 * A full-screen activity that asks for camera permission, opens the camera through MediaPathUtils,
 * and, once the capture returns, hands the captured media paths to the presenter for encryption
 * into a default safe box, which it creates on first use. initData starts the permission flow, and
 * its onFinish callback either opens the camera straight away or first shows a tip dialog
 * controlled by a stored preference. initData and getLayoutResId also compare the package's
 * signing digest, version code, version name and application class with stored values; on any
 * mismatch they start a view intent and exit the process. EventBus handlers close the activity
 * when the lock state changes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.MediaPathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.R;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionItem;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.FileDeleter;
import unnamed.ToggleState;
import unnamed.Logger;
import unnamed.RefreshEvent;

/**
 * Relies on BaseSafeBoxActivity for the inherited presenter field and for the hooks it overrides
 * below, several of them with empty bodies.
 */
public class ShortCutCameraActivity extends BaseSafeBoxActivity {
    /**
     * Filled in by ShortCutCameraActivity_ViewBinding; this class never reads it.
     */
    @BindView(R.id.tv_msg)
    TextView mMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 不要显示状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Requests only the CAMERA permission through a HiPermission dialog; the callback decides
     * whether the camera opens or the activity finishes.
     */
    private void requestCameraPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(
                Manifest.permission.CAMERA,
                getString(2131689713),
                2131624092));

        HiPermission builder = HiPermission.create(this);
        builder.title(getString(2131689727));
        builder.subTitle(getString(R.string.app_name));
        builder.tip(getString(2131690376));
        builder.permissions(permissionItems);
        builder.checkMutiPermission(new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int position) {
                Logger.logPermissionGranted();
            }

            @Override
            public void onDeny(String permission, int position) {
                Logger.logPermissionDenied();
            }

            @Override
            public void onClose() {
                // Closing the permission dialog ends the activity, so no camera is opened.
                Logger.logEvent();
                ShortCutCameraActivity.this.finish();
            }

            @Override
            public void onFinish() {
                Logger.logEvent();

                // Guards against opening the camera on an activity that onClose or something else
                // has already finished.
                if (isFinishing()) {
                    return;
                }

                // The preference defaults to false, so the tip dialog appears on first use; only
                // the negative button sets it to true, after which later runs open the camera
                // directly.
                if (PrefUtils.getBoolean("no_tip_how_use_private_camera", false)) {
                    MediaPathUtils.openCamera(ShortCutCameraActivity.this);
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(ShortCutCameraActivity.this);
                builder.setTitle(2131690169);
                builder.setMessage(2131690171);
                // Both buttons open the camera; the positive one does not store the flag, so the
                // tip will be shown again next time.
                builder.setPositiveButton(2131690826,
                        (dialog, which) -> MediaPathUtils.openCamera(ShortCutCameraActivity.this));
                builder.setNegativeButton(2131690419, (dialog, which) -> {
                    PrefUtils.putBoolean("no_tip_how_use_private_camera", true);
                    MediaPathUtils.openCamera(ShortCutCameraActivity.this);
                });
                // Non-cancelable so that back or an outside touch cannot dismiss the dialog
                // without reaching one of the two camera-opening buttons.
                builder.setCancelable(false);

                AlertDialog dlg = builder.create();
                dlg.show();
            }
        });
    }

    @Override
    public void initData() {
        try {
            // The permission flow starts before the package checks below; a failed check still
            // calls System.exit afterwards.
            requestCameraPermission();
            // 校验签名、版本号和应用类，不一致时打开说明页并退出
            try {
                Context context = App.getInstance();
                // Flag 64 is PackageManager.GET_SIGNATURES; only the first signature in the array
                // is hashed.
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.reset();
                instance.update(signatureBytes);
                byte[] digestBytes = instance.digest();
                // Pads one-digit bytes with a leading zero so every byte gives two hex characters,
                // e.g. 0x0a becomes "0a" rather than "a"; the 16 MD5 bytes therefore yield 32
                // lowercase characters to compare.
                for (int i = 0; i < digestBytes.length; i++) {
                    String hex;
                    if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    // Any mismatch starts a VIEW intent on the decoded URI and then calls
                    // System.exit(8), so code after the block runs only when the check passes.
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // Each encoded constant is decoded and split on "|", and only the part
                        // after the separator is used.
                        intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(8);
                    }
                    if (!new String(Base64.decode("LTk1NzEyOTkyNnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(8);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Rethrown as-is; the outer catch blocks pass it on through rethrow.
                    throw e;
                }
                // Compares the runtime class name of the application object with the stored value.
                if (!new String(Base64.decode("NjQ5MjY3OTczfGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(8);
                }
                // Compares the hex digest built in the loop above with the stored value.
                if (!new String(Base64.decode("MTA2MDU5NDI0N3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("LTIwNTc2NjY2NDZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(8);
                }
                return;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as NameNotFoundException leave a method that declares
            // none.
            throw rethrow(thrown);
        }
    }

    @Override
    public int getLayoutResId() {
        try {
            // 校验签名、版本号和应用类，不一致时打开说明页并退出
            try {
                Context context = App.getInstance();
                byte[] signatureBytes = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                        .toByteArray();
                StringBuilder builder = new StringBuilder();
                MessageDigest instance = MessageDigest.getInstance("MD5");
                instance.reset();
                instance.update(signatureBytes);
                byte[] digestBytes = instance.digest();
                for (int i = 0; i < digestBytes.length; i++) {
                    String hex;
                    if (Integer.toHexString(digestBytes[i] & 0xff).length() == 1) {
                        builder.append("0");
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    } else {
                        hex = Integer.toHexString(digestBytes[i] & 0xff);
                    }
                    builder.append(hex);
                }
                try {
                    PackageInfo packageInfo = App.getInstance().getPackageManager()
                            .getPackageInfo(App.getInstance().getPackageName(), 0);
                    String versionName = packageInfo.versionName;
                    if (608 != packageInfo.versionCode) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(60);
                    }
                    if (!new String(Base64.decode("MjAxOTc0MTQ2MXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                                0)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(60);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw e;
                }
                if (!new String(Base64.decode("MTQzMjEzMDE5NXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                        .equals(App.getInstance().getClass().getName())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(60);
                }
                if (!new String(Base64.decode("MTI4ODI3NzIwMXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                        .split("\\|")[1].equals(builder.toString())) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(new String(Base64.decode("MTM4MjE5MzM5M3xodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                            0)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(60);
                }
                return 2131492946;
            } catch (Exception e) {
                throw e;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onSafeBoxLoaded() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.logEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.logEvent();

        // 延迟后再处理拍摄的文件
        new Handler().postDelayed(() -> {
            // The 2000 ms delay leaves time for the activity to be finished, so the check keeps
            // the work from running on a closing activity.
            if (isFinishing()) {
                return;
            }

            try {
                List<String> paths = MediaPathUtils.getMediaPaths(ShortCutCameraActivity.this);
                // With no captured paths (null or empty), nothing is encrypted and the activity
                // just finishes.
                if (paths == null || paths.size() < 1) {
                    finish();
                    return;
                }

                // Must run before encryptFiles, because the files are encrypted into the box named
                // by the same string resource this method creates.
                createDefaultSafeBox();

                ArrayList<FileInfo> fileInfos = new ArrayList<>();
                for (String path : paths) {
                    // Each path gets one FileInfo, carrying its detected file type and the current
                    // account name.
                    FileDeleter.addFileInfo(fileInfos, path, FileUtils.getFileType(path),
                            null, FileUtils.getAccountName());
                }

                presenter.encryptFiles(fileInfos, getString(2131690111),
                        null, true, 0, true, null);
            } catch (Exception e) {
                // Failures are only logged; the activity is not finished on this path.
                Logger.logError(e.toString());
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(ToggleState event) {
        // An enabled toggle always finishes; a disabled one finishes only when
        // FileUtils.isLockDisabled() is true, otherwise the activity stays open.
        if (event.isEnabled()) {
            finish();
        } else {
            if (!FileUtils.isLockDisabled()) {
                return;
            }

            closeActivity();
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        Logger.logEvent();
    }

    /**
     * Creates the box only when no box with that name exists, so repeated captures do not add
     * duplicates.
     */
    private void createDefaultSafeBox() {
        String defaultSafeBoxName = getString(2131690111);
        if (!DataManager.getInstance().isSafeBoxExists(defaultSafeBoxName)) {
            int index = DataManager.getInstance().getNextFolderSortIndex();
            SafeBox safeBox = new SafeBox(defaultSafeBoxName, index,
                    FileUtils.getAccountName(), false);
            // The stored view mode defaults to 1 for restricted users and 2 otherwise; mode 2 maps
            // to item type 0 and any other value to 1, so an unrestricted user with no saved
            // preference gets item type 0.
            int viewModeSafeBox = PrefUtils.getInt("view_mode_safe_box",
                    AppUtils.isRestrictedUser() ? 1 : 2);
            safeBox.setItemType(viewModeSafeBox != 2 ? 1 : 0);
            DataManager.getInstance().saveSafeBox(safeBox);
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * These hooks from the base class are intentionally no-ops here; encryption goes through
     * presenter.encryptFiles instead.
     */
    @Override
    void doEncryptToPath(List<FileInfo> files, String safeBoxName, boolean deleteAfterSave,
                         List<String> dirFiles) {

    }

    @Override
    void doEncryptToSafeBox(List<FileInfo> files, SafeBox safeBox, boolean isRestore,
                             List<String> dirFiles) {

    }

    @Override
    public void showFiles(List<FileInfo> fileInfos) {

    }

    // 将受检异常原样抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
