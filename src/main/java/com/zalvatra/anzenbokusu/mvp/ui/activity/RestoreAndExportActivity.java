/*
 * Runs a self-check and then offers confirmation dialogs for restoring and exporting files. Both
 * initData and getLayoutId hash the app's signing certificate with MD5. They then compare, in
 * turn, the version code, the version name, the application class name and that digest against
 * built-in values. On the first mismatch they open a view intent and exit the process. Clicks
 * wired by the view binding reach onViewClicked, which opens one of two dialogs. Restore loads
 * every file and passes the list to the folder chooser on the main thread; export resets
 * exportPath and calls presenter.exportAll().
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.security.MessageDigest;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.MainScheduler;

public class RestoreAndExportActivity extends BaseSafeBoxActivity{

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void initData() {
        try {
            toolbar.setTitle(getString(2131690661));
            // Integrity check: signing certificate MD5, version, application class
            Context context = App.getContext();
            // Flag 64 is PackageManager.GET_SIGNATURES, which makes signatures available, and only
            // the first certificate in that array is hashed.
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            // Each digest byte becomes two lowercase hex digits. For example, b & 0xff turns -1
            // into 255, giving "ff", and 0x0a gives "a", which is padded to "0a", so the 16-byte
            // digest always yields 32 characters.
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    builder.append("0");
                }
                builder.append(hex);
            }
            PackageInfo packageInfo = App.getContext().getPackageManager()
                    .getPackageInfo(App.getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The checks run in this order: version code, version name, application class, digest.
            // A failure opens a view intent for a decoded URI and ends the process with code 4, so
            // the later checks never run.
            if (608 != packageInfo.versionCode) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
            // Each expected value is stored Base64-encoded as two fields joined by '|'. Only the
            // field after the bar, index 1 of the split, is compared, so the first field never
            // affects the result.
            if (!new String(Base64.decode("LTIyMzE5OTk3MHwxMC4xLjE=", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
            if (!new String(Base64.decode("LTY4MTY5ODkyNXxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
            if (!new String(Base64.decode("LTI2MTQyMzg5MnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("OTE0NzExMDE0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(4);
            }
        } catch (Throwable e) {
            // Any failure, such as an unknown package or digest algorithm, is rethrown unchanged
            // through sneakyThrow, so initData needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getLayoutId() {
        // Repeats the same four checks as initData but exits with code 65, so the layout id is
        // returned only when the app passes them.
        try {
            // Integrity check: signing certificate MD5, version, application class
            Context context = App.getContext();
            byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(signature);
            for (byte b : digest.digest()) {
                String hex = Integer.toHexString(b & 0xff);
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
                intent.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            if (!new String(Base64.decode("LTE3NDIxOTQzMjd8MTAuMS4x", 0)).split("\\|")[1].equals(versionName)) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            if (!new String(Base64.decode("MjM2NTI2NDA3fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw", 0)).split("\\|")[1]
                    .equals(App.getContext().getClass().getName())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            if (!new String(Base64.decode("MTUwMTEyODA3M3xjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==", 0))
                    .split("\\|")[1].equals(builder.toString())) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(new String(Base64.decode("NDA4OTYxNjM0fGh0dHBzOi8vZ2l0aHViLmNvbS9rYWt1MjAxNS9Qcml2YWN5U2FmZURvY3MvYmxvYi9tYXN0ZXIvU3RhdGVtZW50Lm1k",
                        0)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(65);
            }
            // Reached only when all four comparisons match.
            return 2131492938;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @OnClick({R.id.ll_restore, R.id.ll_export})
    public void onViewClicked(View view) {
        // Only the two bound ids are handled; a click from any other view falls through and does
        // nothing.
        switch (view.getId()){
            case R.id.ll_restore:
                showRestoreDialog();
                break;
            case R.id.ll_export:
                showExportDialog();
                break;
        }
    }


    private void showRestoreDialog() {

        AlertDialog.Builder restoreDialog = new AlertDialog.Builder(this);
        restoreDialog.setTitle(2131690052);
        restoreDialog.setMessage(2131689582);
        // Confirming shows progress, fetches every file from DataManager inside the observable and
        // receives the list on the main thread, where the loading indicator is dismissed before
        // the result is used.
        restoreDialog.setPositiveButton(2131690826, (dialog, which) -> {
            showProgress();
            ObservableHelper.<List<FileInfo>>create(emitter -> {
                List<FileInfo> fileInfos = DataManager.getInstance().getAllFiles();
                emitter.onNext(fileInfos);
                emitter.onComplete();
            }).observeOn(MainScheduler.mainThread()).subscribe(fileInfos -> {
                dismissLoading();
                selectedFiles = fileInfos;//保存到全局变量，供后续使用
                // An empty list ends the flow with a toast, so the folder chooser opens only when
                // at least one file exists.
                if (fileInfos.size() <= 0) {
                    ToastUtils.showToast(this, toolbar, getString(2131689936));
                    return;
                }
                //选择还原目录
                showFolderChooser(true);
            });
        });
        // A null listener means the negative button just closes the dialog.
        restoreDialog.setNegativeButton(2131689722, null);
        restoreDialog.create().show();
    }

    private void showExportDialog() {
        //加亮提示字符
        int lightColor = PrefUtils.getInt("accent_color", getResources().getColor(2131099777));
        // Uses the stored accent color, or a color resource when the preference is unset, to
        // highlight "PrivacySafe/Export" inside the dialog message.
        SpannableString highlightSpanStr = AppUtils.highlightMatches(
                getString(2131689581), "PrivacySafe/Export", lightColor, 0, 0);
        AlertDialog.Builder restoreDialog = new AlertDialog.Builder(this);
        restoreDialog.setTitle(2131690041);
        restoreDialog.setMessage(highlightSpanStr);
        restoreDialog.setPositiveButton(2131690826, (dialog, which) -> {
            // Resets exportPath before each export so a value left from an earlier run is not
            // kept.
            exportPath = null;
            presenter.exportAll();
        });
        restoreDialog.setNegativeButton(2131689722, null);
        restoreDialog.create().show();
    }

    /**
     * Empty body: loading a safe box triggers nothing on this screen.
     */
    @Override
    public void onSafeBoxLoaded() {

    }

    /**
     * This callback and the two overrides below it have empty bodies, so calls to them have no
     * effect here.
     */
    @Override
    void doEncryptToPath(List<FileInfo> fileInfos, String path, boolean sourceEncrypted, List<String> encryptedPaths) {

    }

    @Override
    void doEncryptToSafeBox(List<FileInfo> encryptedFileInfos, SafeBox selectedBox, boolean isImport, List<String> encryptedFilePaths) {

    }

    @Override
    public void showFiles(List<FileInfo> fileInfos) {

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
        // compiler sees their method end.
        throw (T) thrown;
    }
}
