/*
 * Zips the app's hidden data directory into one backup file and restores that directory from it,
 * showing progress in a dialog that cannot be cancelled. A button click opens a confirmation
 * dialog, and its positive button starts backupData or restoreBackup. Each of these does its file
 * work through ObservableHelper on IoScheduler and reports running entry counts to an observer on
 * MainScheduler. Both paths share the progress field, the dialog widgets and the static
 * ZipUtils.fileCount, which the worker resets and fills before zipping or unzipping, so the
 * observer's "n/total" text and updateProgress can read it. Each lifecycle hook (getLayoutId,
 * initView, initData, initListener) also checks the package's version, application class and
 * signing-certificate digest, and ends the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.AccountUtil;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.ZipUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.ResUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.R;

import java.io.File;
import java.security.MessageDigest;

import unnamed.ShareBuilder;
import unnamed.IoScheduler;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.Action;
import unnamed.FileShareHelper;

public class BackupActivity extends BaseActivity {

    /**
     * Dialog widgets are looked up in showBackupProgressDialog. They are null until a progress
     * dialog has been shown and are replaced each time a new one is built.
     */
    protected TextView progressText;
    TextView statusText;
    CircleProgressBar progressBar;
    ImageView successIcon;
    /**
     * Set to true only when restore has moved the current directory aside; onError reads it to
     * decide whether to move that copy back.
     */
    boolean oldFileRenamed;
    /**
     * Last whole percentage shown on progressBar. The worker resets it to 0 at the start of each
     * run, and after that only updateProgress raises it.
     */
    private int progress;
    /**
     * Set in backupData's onComplete and never cleared; handleBackPress uses it to decide whether
     * leaving the screen may show the interstitial.
     */
    boolean backupDone;
    // set when back shows the interstitial, so its dismissal closes the screen
    private boolean isLockScreenShown;
    // the progress dialog is an AlertDialog here (BaseActivity's is a ProgressDialog)
    AlertDialog progressDialog;

    /**
     * Appends a fixed string resource to msg; the single positive button only dismisses the
     * dialog.
     */
    void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg + getString(2131690671));
        builder.setPositiveButton(2131690693, null);
        builder.show();
    }

    /**
     * Used for restore's "error_rename" key, when the current directory could not be moved aside,
     * so no data was changed yet.
     */
    void showRenameFailedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(2131690654);
        builder.setPositiveButton(2131690693, null);
        builder.show();
    }

    /**
     * Inflates the progress view and tints the bar and success icon with the "accent_color"
     * preference, falling back to a color resource. It then builds and shows the dialog;
     * isBackupAction decides what the positive button does.
     */
    void showBackupProgressDialog(boolean isBackupAction) {
        View view = getLayoutInflater().inflate(2131493028, null);
        progressBar = view.findViewById(R.id.progress_bar);
        int color = PrefUtils.getInt("accent_color", getResources().getColor(2131099777));
        progressBar.setProgressStartColor(color);
        progressBar.setProgressEndColor(color);
        progressText = view.findViewById(R.id.state_text);
        successIcon = view.findViewById(R.id.success_icon);
        successIcon.setColorFilter(color);
        statusText = view.findViewById(R.id.status_text);
        statusText.setText(2131689667);
        configureProgressDialog(view, isBackupAction);
        loadInterstitialAd(() -> {
            Logger.log("onAdDisMissed");
            // This dismissal callback closes the screen only when handleBackPress set the flag; an
            // ad shown through showDialogSafely leaves the flag false, so the screen stays open.
            if (isLockScreenShown) {
                isLockScreenShown = false;
                finish();
            }
        });
    }

    /**
     * The dialog is not cancelable and both buttons start hidden, so the user cannot leave it
     * while work runs; the observers' onComplete reveal the buttons. Backup reveals both buttons,
     * restore only the positive one, so after a restore the only way out is the logout path below.
     */
    private void configureProgressDialog(View view, final boolean isBackupAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setNegativeButton(2131689722, (dialog, which) -> showDialogSafely());
        builder.setPositiveButton(2131690826, (dialog, which) -> {
            // After a backup, the positive button shares the new zip and then offers the ad. After
            // a restore, it logs out, starts SplashActivity and ends the process; System.exit(0)
            // follows killProcess as a second call that ends it.
            if (isBackupAction) {
                shareBackupFile();
                showDialogSafely();
            } else {
                AccountUtil.logout();
                startTargetActivity(SplashActivity.class);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        builder.setCancelable(false);
        progressDialog = builder.create();
        progressDialog.show();
        // AlertDialog.getButton returns null until the dialog has been shown, which is why show()
        // has to come before these lines.
        progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
    }

    /**
     * Turns an entry count into a whole percentage of ZipUtils.fileCount. For example, current 37
     * of total 120 gives 37 / 120 * 100 = 30.83, which is truncated to 30. The value replaces
     * progress only when it is at least 1 higher, so the bar never moves backwards, but the bar is
     * still set on every call.
     */
    void updateProgress(float current) {
        int total = ZipUtils.fileCount;
        // A zero total would mean dividing by zero, so calls made before the worker has counted
        // anything leave the bar unchanged.
        if (total == 0) {
            return;
        }
        int updatePermillage = (int) (current / (float) total * 100);
        if (updatePermillage - progress >= 1) {
            progress = updatePermillage;
        }
        progressBar.setProgress(progress);
    }

    private void shareBackupFile() {
        try {
            ShareBuilder.Builder builder = new ShareBuilder.Builder(this);
            builder.setContentType("*/*");
            builder.setShareFileUri(FileShareHelper.getFileUri(this, "*/*",
                    new File(PathUtils.getSecondSpaceBackupPath())));
            builder.setTitle(getString(2131690764));
            builder.setUseChooser(true);
            builder.build().share();
        } catch (Exception e) {
            ToastUtils.showShort(getString(2131689962, e.toString()));
        }
    }

    /**
     * Restore worker. It checks that the backup exists and that there is enough free space, moves
     * the current directory aside, counts the zip entries, unzips and emits the running count.
     * Failures are sent as Throwables whose message is a key that onError matches.
     */
    private void restoreBackup() {
        ObservableHelper.<Integer>create(emitter -> {
            final File backupFile = new File(PathUtils.getSecondSpaceBackupPath());
            if (!backupFile.exists()) {
                emitter.onError(new Throwable("not_found_backup_file"));
                return;
            }
            long dirSize = ResUtils.getFolderSize(new File(PathUtils.getHiddenSafeDir()));
            Logger.log("dirSize is " + dirSize);
            long backupFileSize = backupFile.length();
            Logger.log("backupFileSize is " + backupFileSize);
            // 104857600 bytes is 100 MiB of headroom. For example, a 300 MiB backup and a 200 MiB
            // current directory need more than 600 MiB free; exactly 600 MiB also fails because
            // the test is >=.
            if (backupFileSize + dirSize + 104857600L >= ResUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            // Clears any copy left by an earlier restore before the current directory is moved to
            // that name.
            DensityUtils.deleteDir(PathUtils.getOldHiddenSafePath());
            // Reset on each run so that onError never acts on a rename from a previous run.
            oldFileRenamed = false;
            // keep the current data as ".privacy_safe.old" until the restore succeeds
            if (DensityUtils.exists(PathUtils.getHiddenSafeDir())) {
                oldFileRenamed = DensityUtils.rename(PathUtils.getHiddenSafeDir(), ".privacy_safe.old");
                Logger.log("rename is success: " + oldFileRenamed);
                if (!oldFileRenamed) {
                    emitter.onError(new Throwable("error_rename"));
                    return;
                }
            }
            // Both values are reset on the worker before countZipEntries fills the shared count,
            // because updateProgress divides by that count.
            progress = 0;
            ZipUtils.fileCount = 0;
            ZipUtils.countZipEntries(PathUtils.getSecondSpaceBackupPath());
            Logger.log("files count: " + ZipUtils.fileCount);
            // The unzip callback runs on the worker thread; observeOn delivers each count to
            // onNext on the main thread.
            ZipUtils.unzip(PathUtils.getSecondSpaceBackupPath(), PathUtils.getHiddenSafeDir(), total -> {
                Logger.log("ziped count: " + total);
                emitter.onNext(total);
            });
            emitter.onComplete();
        }).subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                        showBackupProgressDialog(false);
                        // onSubscribe runs before the worker has counted entries, so this shows
                        // whatever fileCount holds at that moment; onNext rewrites the text with
                        // the counted total.
                        progressText.setText("1/" + ZipUtils.fileCount);
                    }

                    @Override
                    public void onNext(Integer v) {
                        progressText.setText(String.format("%s/%s", v, ZipUtils.fileCount));
                        updateProgress(v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        Logger.error(e.toString());
                        // Three keys map to fixed messages. Any other message falls to the last
                        // branch, which shows the error and, if oldFileRenamed is set, moves the
                        // kept copy back to ".privacy_safe".
                        if ("not_found_backup_file".equals(e.getMessage())) {
                            ToastUtils.showWarningSnackbar(BackupActivity.this, toolbar, getString(2131690894));
                        } else if ("error_storage_not_enough".equals(e.getMessage())) {
                            ToastUtils.showSnackbar(BackupActivity.this, toolbar, getString(2131689895));
                        } else if ("error_rename".equals(e.getMessage())) {
                            showRenameFailedDialog();
                        } else {
                            showErrorDialog(getString(2131689962, e.toString()));
                            if (oldFileRenamed) {
                                Logger.log("rename old is success: " + DensityUtils.rename(PathUtils.getOldHiddenSafePath(), ".privacy_safe"));
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Replaces the progress widgets with the success icon and reveals only the
                        // positive button, the logout-and-restart path.
                        progressText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        successIcon.setVisibility(View.VISIBLE);
                        statusText.setText(2131690665);
                        progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Backup worker. It rejects directories of 2147483648 bytes (2 GiB) or more, requires free
     * space above dirSize plus 100 MiB, and counts files, treating two or fewer as nothing to back
     * up. It then zips into getSecondSpaceBackupPath, emitting the running count.
     */
    private void backupData() {
        ObservableHelper.<Integer>create(emitter -> {
            long dirSize = ResUtils.getFolderSize(new File(PathUtils.getHiddenSafeDir()));
            Logger.log("dirSize is " + dirSize);
            // For example, a 1.5 GiB directory passes this check but then needs more than 1.6 GiB
            // of free space to pass the next one.
            if (dirSize >= 2147483648L) {
                emitter.onError(new Throwable("error_more_than_2gb"));
                return;
            }
            if (dirSize + 104857600L >= ResUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                emitter.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            progress = 0;
            ZipUtils.fileCount = 0;
            ZipUtils.countFiles(PathUtils.getHiddenSafeDir());
            Logger.log("files count: " + ZipUtils.fileCount);
            // For example, a directory holding 2 files fails with "error_no_need_backup", while 3
            // files go on to be zipped.
            if (ZipUtils.fileCount <= 2) {
                Logger.warn("device storage not enough!");
                emitter.onError(new Throwable("error_no_need_backup"));
                return;
            }
            ZipUtils.zip(PathUtils.getHiddenSafeDir(), PathUtils.getSecondSpaceBackupPath(), total -> {
                Logger.log("ziped count: " + total);
                emitter.onNext(total);
            });
            emitter.onComplete();
        }).subscribeOn(IoScheduler.getInstance())
                .observeOn(MainScheduler.getInstance())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Action d) {
                        addDisposable(d);
                        showBackupProgressDialog(true);
                        progressText.setText("1/" + ZipUtils.fileCount);
                    }

                    @Override
                    public void onNext(Integer v) {
                        progressText.setText(String.format("%s/%s", v, ZipUtils.fileCount));
                        updateProgress(v);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        Logger.error(e.toString());
                        // Each known key gets its own dialog or snackbar, and any other error
                        // becomes a toast; unlike restore, there is no moved directory to put
                        // back.
                        if ("error_more_than_2gb".equals(e.getMessage())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BackupActivity.this);
                            builder.setTitle(2131690865);
                            builder.setMessage(2131689665);
                            builder.setPositiveButton(2131690826, null);
                            builder.show();
                        } else if ("error_no_need_backup".equals(e.getMessage())) {
                            ToastUtils.showSnackbar(BackupActivity.this, toolbar, getString(2131690408));
                        } else if ("error_storage_not_enough".equals(e.getMessage())) {
                            ToastUtils.showSnackbar(BackupActivity.this, toolbar, getString(2131689895));
                        } else {
                            ToastUtils.showShort(getString(2131689962, e.toString()));
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Setting backupDone lets leaving the screen show the interstitial; both
                        // buttons appear, to share the file or to close the dialog.
                        backupDone = true;
                        progressText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        successIcon.setVisibility(View.VISIBLE);
                        statusText.setText(2131689666);
                        progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * ButterKnife routes both buttons here. Each opens a confirmation dialog, so work starts only
     * from that dialog's positive button.
     */
    @OnClick({R.id.btn_backup, R.id.btn_restore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_backup:
                showBackupConfirmDialog();
                break;
            case R.id.btn_restore:
                showRestoreConfirmDialog();
                break;
        }
    }

    /**
     * Its positive button starts backupData; its negative button only dismisses the dialog.
     */
    private void showBackupConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131690798);
        builder.setMessage(2131690800);
        builder.setPositiveButton(2131690826, (dialog, which) -> backupData());
        builder.setNegativeButton(2131689722, null);
        builder.create().show();
    }

    /**
     * Its positive button starts restoreBackup; its negative button only dismisses the dialog.
     */
    private void showRestoreConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131690662);
        builder.setMessage(2131690664);
        builder.setPositiveButton(2131690826, (dialog, which) -> restoreBackup());
        builder.setNegativeButton(2131689722, null);
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the toolbar home item both go through handleBackPress, so both
        // follow the same ad-then-finish rule.
        handleBackPress();
    }

    /**
     * After a completed backup with an ad ready, shows the ad and sets isLockScreenShown so that
     * the dismissal callback finishes the activity; isInterstitialReady is cleared to mark that ad
     * as used. If showAd throws, the activity finishes at once so the back press still closes the
     * screen.
     */
    private void handleBackPress() {
        if (backupDone && canShowInterstitial()) {
            try {
                interstitialAd.showAd();
                isLockScreenShown = true;
                isInterstitialReady = false;
            } catch (Exception e) {
                Logger.error(e.toString());
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackPress();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Shows a ready ad without setting isLockScreenShown, so dismissing it leaves the screen open;
     * errors are only logged.
     */
    private void showDialogSafely() {
        if (canShowInterstitial()) {
            try {
                interstitialAd.showAd();
                isInterstitialReady = false;
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
    }

    protected void dismissDialog() {
        // The null and isShowing checks let either onError call this whether or not a dialog was
        // ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Computes the hex MD5 of the first signing certificate; flag 64 is
     * PackageManager.GET_SIGNATURES. It then compares versionCode with 608, and versionName, the
     * application class name and the digest each with the text after "|" in a Base64 string. Any
     * mismatch opens a VIEW intent for a URI decoded the same way and exits with status 87; the
     * layout id is returned only when all four checks pass.
     */
    @Override
    public int getLayoutId() {
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // signature MD5 as lowercase hex
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xff maps the signed byte to 0 to 255, so byte -1 gives "ff"; byte
                // 10 gives "a", which the padding below turns into "0a", keeping every byte at two
                // characters.
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                // Each check method exits with its own status: 87 here, 58 in initView, 36 in
                // initData and 44 in initListener.
                System.exit(87);
            }
            if (!new String(Base64.decode("LTM0MDA2Njg3OXwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTkzNTA5MTMxNnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            if (!new String(Base64.decode("LTEyNDEwMjk0MjN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MjI4MzE0MjI5fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(87);
            }
            return 2131492904;
        } catch (Throwable t) {
            // Any failure, such as a missing package or digest algorithm, is rethrown unchanged;
            // writing throw before the call tells the compiler that this path does not return.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initView() {
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // signature MD5 as lowercase hex
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            if (!new String(Base64.decode("MTEyMzkwODcyM3wxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            if (!new String(Base64.decode("MTQ5NTM2MzkzMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
            if (!new String(Base64.decode("NDYxMzMwNjk2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwMTI2NDIzMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(58);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initData() {
        try {
            toolbar.setTitle(2131689663);
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // signature MD5 as lowercase hex
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTc4MjM4ODUyNnwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTM3NTY2NDU0NHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
            if (!new String(Base64.decode("LTczMzE0MTY4NHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("MTIzOTI2MDIzNnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(36);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void initListener() {
        try {
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // signature MD5 as lowercase hex
            for (int i = 0; i < digest.length; i++) {
                String hex = Integer.toHexString(digest[i] & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
            if (!new String(Base64.decode("LTE0MDg3ODkxMTh8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
            if (!new String(Base64.decode("MTk3NjI0NTc4OHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
            if (!new String(Base64.decode("LTExNDkxMTU5OTN8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("LTEwNjExMjM2MTV8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(44);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast is never checked and the original throwable passes
        // through unchanged; the declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
