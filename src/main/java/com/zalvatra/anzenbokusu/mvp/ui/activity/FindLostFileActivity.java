/*
 * Finds files in the app's hidden vault directory that the database no longer records, and offers
 * a way to bring them back. A background scan collects every recorded encrypted name, walks the
 * directory tree and imports unrecorded files that carry an h- or e- prefix. It lists the other
 * unrecorded files in a dialog. A second path imports whatever the user has placed in a LostFile
 * folder on external storage. The scan fields are written on the IO scheduler and read by the
 * main-thread observer once the task completes. Each lifecycle hook first runs verifyInstallation,
 * which can end the process.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.FoundLostFileAdapter;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.CryptoUtil;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import unnamed.IoScheduler;
import unnamed.DataManager;
import unnamed.ObservableHelper;
import unnamed.Observer;
import unnamed.Logger;
import unnamed.MainScheduler;
import unnamed.Action;
import unnamed.AppUtils;

public class FindLostFileActivity extends BaseActivity {

    private static final String LOST_FILE_WIKI_URL = "https://docs.example/lost_file.md";

    /**
     * Reassigned to the list DataManager returns rather than filled in place, so the clear()
     * before each reassignment only empties the previous list.
     */
    private List<FileInfo> fileInfos = new ArrayList<>();
    /**
     * Names recorded in the database. A vault file is treated as lost when its name is not in this
     * list, so an empty list makes every scanned file lost.
     */
    private List<String> encryptNames = new ArrayList<>();
    /**
     * Paths of unrecorded files that could not be imported because they lack an h- or e- prefix;
     * the list dialog shows these.
     */
    private List<String> lostFilePaths = new ArrayList<>();

    /**
     * Reset at the start of each scan and read in onComplete to choose which dialog or toast to
     * show.
     */
    private int restoredCount;
    private boolean lostFileFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // Runs the installation check before handing back the layout; each hook passes its own
        // encoded set and exit status, 98 here.
        verifyInstallation(
                "LTE4MjY2ODQ2MjF8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTEyNjc4NTkwMzJ8MTAuMS4x",
                "MTkzMTcwNTUxMHxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "LTQyMTcxMzQyNnxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                98);

        return R.layout.activity_find_lost_file;
    }

    @Override
    public void initView() {
        // The same check with this hook's own arguments; a mismatch exits with status 87.
        verifyInstallation(
                "LTExMTg0ODczNDN8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ=",
                "LTE3MTA2OTA0MnwxMC4xLjE=",
                "MTg1MjMyODMxM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==",
                "MTk1NzI4ODY1MXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA==",
                87);
    }

    @Override
    public void initData() {
        // The toolbar title is set before the check, so it is in place even if the check then ends
        // the process with status 47.
        toolbar.setTitle(getString(R.string.action_find_lost_file));

        verifyInstallation(
                "MTg5MzIyNTUwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "MTYzMzc5MzMzOHwxMC4xLjE=",
                "LTE1NjIwMzM5NjB8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA=",
                "LTgxODIyMDE2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0",
                47);
    }

    @Override
    public void initListener() {
        // Last of the lifecycle checks; a mismatch exits with status 90.
        verifyInstallation(
                "MTQwNjc3MjI1NXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==",
                "NzI3NjUzNTY5fDEwLjEuMQ==",
                "NjYxMzQ5NzE0fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw",
                "LTEwNzA0MjE3MzR8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=",
                90);
    }

    @OnClick({R.id.btn_scan, R.id.btn_restore, R.id.btn_prevent_lost})
    public void onViewClicked(View view) {
        // The scan button runs the vault scan, the restore button opens the manual-import menu,
        // and the third button opens the prevention screen.
        switch (view.getId()) {
            case R.id.btn_scan:
                restoreLostFiles();
                break;
            case R.id.btn_restore:
                showLostFileMenu();
                break;
            case R.id.btn_prevent_lost:
                startTargetActivity(FilePreventLoseActivity.class);
                break;
            default:
                break;
        }
    }

    private void restoreLostFiles() {
        File scanDir = new File(PathUtils.getHiddenSafeDir());

        // A missing vault directory ends the method silently: no scan runs and no toast appears.
        if (!scanDir.exists()) {
            return;
        }

        ObservableHelper.create(emitter -> {
            // Resetting the shared state first keeps a second scan from adding to the counts and
            // paths of the previous one.
            lostFileFound = false;
            lostFilePaths.clear();
            restoredCount = 0;
            encryptNames.clear();

            long countOfAll = DataManager.getInstance().countFiles();

            // Up to 1000 records are loaded with one query; larger counts go through paged
            // loading, e.g. 2500 records are read as pages 0, 1 and 2.
            if (countOfAll <= 1000) {
                fileInfos.clear();
                fileInfos = DataManager.getInstance().getFilesOfAccount();

                for (FileInfo f : fileInfos) {
                    encryptNames.add(f.getEncryptName());
                }
            } else {
                loadEncryptNames(0);
            }

            scanForLostFiles(scanDir.listFiles());
            // The task completes without emitting any value, so onNext is never called and only
            // onComplete or onError follow.
            emitter.onComplete();
        }).subscribeOn(unnamed.IoScheduler.getInstance())
                .observeOn(unnamed.MainScheduler.getInstance())
                .subscribe(new unnamed.Observer<Integer>() {

                    @Override
                    public void onSubscribe(unnamed.Action d) {
                        // The subscription is handed to addDisposable before the loading dialog is
                        // shown for the scan.
                        addDisposable(d);
                        showLoading(getString(R.string.progress_restore_lost_file));
                    }

                    @Override
                    public void onNext(Integer progress) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception escaping the background block is logged, closes the
                        // loading dialog and is shown as a toast.
                        Logger.error(e.toString());
                        dismissLoading();
                        ToastUtils.showErrorToast(FindLostFileActivity.this, toolbar, e.toString());
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                        // Example: 3 files imported and 2 unprefixed files found gives a result
                        // dialog titled with 3, then the list of 2 paths once it closes. With
                        // nothing restored the list appears directly, and with nothing found only
                        // a toast appears.
                        if (restoredCount > 0) {
                            showRestoreResult();
                        } else {
                            if (lostFileFound) {
                                showRestoreList();
                            } else {
                                ToastUtils.showToast(FindLostFileActivity.this, toolbar,
                                        getString(R.string.tip_no_restore_file));
                            }
                        }
                    }

                    private void showRestoreResult() {
                        // The accent color comes from preferences, defaulting to teal, and
                        // highlights the restore folder path inside the message.
                        int accentColor = PrefUtils.getInt("accent_color",
                                getResources().getColor(R.color.colorAccentTeal));
                        SpannableString titleSs = AppUtils.highlightMatches(
                                getString(R.string.alert_message_restore_lost_files_directory),
                                "PrivacySafe/LostFileRestore", accentColor, 0, 0);

                        AlertDialog.Builder restoreAlertDialog = new AlertDialog.Builder(FindLostFileActivity.this);
                        restoreAlertDialog.setTitle(getString(R.string.title_file_restore_result, restoredCount));
                        restoreAlertDialog.setMessage(titleSs);
                        restoreAlertDialog.setPositiveButton(R.string.ok, null);
                        // Back cannot close the dialog, so it ends through OK, which fires the
                        // dismiss listener that chains to the list.
                        restoreAlertDialog.setCancelable(false);
                        restoreAlertDialog.setOnDismissListener(dialog -> {
                            if (lostFileFound) {
                                showRestoreList();
                            }
                        });
                        restoreAlertDialog.create().show();
                    }

                    private void showRestoreList() {
                        View contentView = getLayoutInflater().inflate(R.layout.pop_window, null);
                        RecyclerView recyclerView = contentView.findViewById(R.id.rv_trash_file_list);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(FindLostFileActivity.this));
                        // The adapter receives the lostFilePaths list itself, the one the scan
                        // filled.
                        recyclerView.setAdapter(new FoundLostFileAdapter(R.layout.item_lost_files, lostFilePaths));

                        AlertDialog.Builder builder = new AlertDialog.Builder(FindLostFileActivity.this);
                        builder.setMessage(R.string.title_file_restore_list);
                        builder.setView(contentView);
                        builder.setPositiveButton(R.string.ok, null);
                        builder.create().show();
                    }
                });
    }

    /**
     * Page-by-page loading that recurses while a page returns at least 1000 rows. Example: 2500
     * rows gives pages of 1000, 1000 and 500, and the third stops it. With exactly 2000 rows a
     * third, empty page is requested and ends the recursion. Every page's names are appended to
     * encryptNames.
     */
    private void loadEncryptNames(int pages) {
        fileInfos.clear();

        fileInfos = DataManager.getInstance().getFilesPage(pages);

        Logger.info("fileinfos size: " + fileInfos.size());

        for (FileInfo f : fileInfos) {
            encryptNames.add(f.getEncryptName());
        }

        if (fileInfos.size() >= 1000) {
            loadEncryptNames(pages + 1);
        }
    }

    // 递归寻找文件
    private void scanForLostFiles(File[] files) {
        // Directories named decrypt, db, intruder, wallpaper or account are skipped at any depth;
        // every other directory is walked recursively.
        for (File file : files) {
            try {
                if (file.isDirectory()) {
                    if (!"decrypt".equals(file.getName()) && !"db".equals(file.getName())
                            && !"intruder".equals(file.getName())
                            && !"wallpaper".equals(file.getName()) && !"account".equals(file.getName())) {
                        scanForLostFiles(file.listFiles());
                    }
                } else {
                    // The parent name is the text after the last slash of the parent path.
                    String parentName = file.getParent()
                            .substring(file.getParent().lastIndexOf("/") + 1);
                    if (!".privacy_safe".equals(parentName)) {// 过滤.privacy_safe下的文件
                        // a file whose name is not among the known encrypted names is lost
                        boolean isFind = true;
                        // A linear search, so each file is compared with every recorded name until
                        // a match is found.
                        for (String encryptName : encryptNames) {
                            if (file.getName().equals(encryptName)) {
                                isFind = false;
                                break;
                            }
                        }
                        if (isFind) {
                            Logger.debug("find lost file: " + file.getName());
                            // only files with the h- or e- prefix are imported back
                            if (importVaultFile(file)) {
                                // Files that are imported are counted and are not added to the
                                // list of paths shown to the user.
                                restoredCount++;
                            } else {
                                lostFileFound = true;
                                lostFilePaths.add(file.getPath());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure on one entry is logged and the loop moves on to the next entry.
                Logger.error(e.toString());
            }
        }
    }

    protected void showLostFileMenu() {
        AlertDialog.Builder restoreAlertDialog;
        restoreAlertDialog = new AlertDialog.Builder(this);
        restoreAlertDialog.setMessage(R.string.menu_restore_lost_file);
        // Only the positive button leads anywhere, to the dialog that explains the LostFile
        // folder.
        restoreAlertDialog.setPositiveButton(R.string.action_import_lost_file, (dialog, which) -> showImportLostFileDialog());
        restoreAlertDialog.setNeutralButton(R.string.cancel, null);
        restoreAlertDialog.create().show();
    }

    private void showImportLostFileDialog() {
        int accentColor = PrefUtils.getInt("accent_color",
                getResources().getColor(R.color.colorAccentTeal));
        SpannableString titleSs = AppUtils.highlightMatches(
                getString(R.string.alert_message_prepare_lost_file_directory),
                "LostFile", accentColor, 0, 0);

        // The folder sits at the root of external storage and is created right away, so the user
        // can copy files into it before pressing OK.
        final File lostFileDir = new File(Environment.getExternalStorageDirectory() + "/LostFile");

        if (!lostFileDir.exists()) {
            lostFileDir.mkdirs();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.action_find_lost_file);
        builder.setMessage(titleSs);
        builder.setPositiveButton(R.string.ok, (dialog1, which1) -> {
                    // Checked again because the folder may be gone by the time OK is pressed.
                    if (!lostFileDir.exists()) {
                        ToastUtils.showToast(this, toolbar,
                                getString(R.string.alert_message_no_lost_file));
                        return;
                    }

                    File[] lostFiles = lostFileDir.listFiles();
                    // listFiles gives null when the path cannot be listed, and an empty array when
                    // the folder has nothing in it; both end with a toast.
                    if (lostFiles == null || lostFiles.length <= 0) {
                        ToastUtils.showToast(this, toolbar,
                                getString(R.string.tip_no_restore_file));
                        return;
                    }

                    // The import runs on the IO scheduler, and the observer receives the accent
                    // color for its own result display.
                    ObservableHelper.create(emitter -> {
                        importLostFiles(lostFiles);
                        emitter.onComplete();
                    }).subscribeOn(unnamed.IoScheduler.getInstance())
                            .observeOn(unnamed.MainScheduler.getInstance())
                            .subscribe(new ImportLostFileObserver(this, accentColor));
                }
        );
        // The tutorial button opens the web view activity with the title and the lost-file guide
        // URL as extras.
        builder.setNeutralButton(R.string.action_tutorial, (dialog12, which1) -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("extra_title", getString(R.string.action_find_lost_file));
            intent.putExtra("extra_url", LOST_FILE_WIKI_URL);
            startActivity(intent);
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * As the scan does, the vault's own files are imported back (no name is checked against the
     * database); other files stay where they are.
     */
    private void importLostFiles(File[] lostFiles) {
        // File.listFiles yields null for a path that is not a readable directory, which makes that
        // branch a no-op.
        if (lostFiles == null) return;
        // descending into directories
        for (File f : lostFiles) {
            if (f.isDirectory()) {
                importLostFiles(f.listFiles());
            } else {
                // The return value is ignored here, so files without the prefix are simply left in
                // place.
                importVaultFile(f);
            }
        }
    }

    /**
     * Imports a vault file (h- or e- prefix) back under its name with its suffix; false for any
     * other file.
     */
    private boolean importVaultFile(File file) {
        // Only names that begin with h- or e- are imported.
        if (!file.getName().startsWith("h-") && !file.getName().startsWith("e-")) {
            return false;
        }
        String suffix = "";
        // The suffix is the text after the last plus sign, passed through FileUtils.decodeSuffix.
        // If that returns .jpg for h-abc+xyz, the target name becomes h-abc+xyz.jpg. An empty
        // result keeps the name unchanged.
        if (file.getName().contains("+")) {
            String dstName = file.getName().substring(file.getName().lastIndexOf("+") + 1);
            // decode suffix if necessary
            suffix = FileUtils.decodeSuffix(dstName);
        }

        // An h- prefix sends 1 to importFile and an e- prefix sends 0. The target path comes from
        // PathUtils.getLostFileRestorePath.
        boolean isHidden = file.getName().startsWith("h-");
        CryptoUtil.importFile(this, file.getAbsolutePath(), PathUtils.getLostFileRestorePath(
                !TextUtils.isEmpty(suffix) ? file.getName() + suffix : file.getName()),
                true, isHidden ? 1 : 0, null);
        // The result reports only that the prefix matched and importFile was called; the outcome
        // of importFile is not checked.
        return true;
    }

    // Compares the version, application class and signature MD5 with the encoded expected values;
    // on any mismatch it opens the encoded URL and exits the process with the given status.
    @SneakyThrows
    private void verifyInstallation(String encodedUrl, String encodedVersionName, String encodedAppClass,
                                    String encodedSignature, int exitStatus) {
        try {
            Context context = App.getAppContext();
            // Reads the first signing certificate's bytes through the GET_SIGNATURES package
            // query.
            byte[] signature = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0]
                    .toByteArray();
            StringBuilder builder = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(signature);
            byte[] digest = md5.digest();
            // Builds lowercase hex with two characters per byte. Example: byte 0x0A gives "a",
            // which is padded to "0a", so the 16-byte digest becomes 32 characters.
            for (int i = 0; i < digest.length; i++) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                // The version code is compared with a fixed 608 before the other encoded values
                // are checked.
                if (608 != packageInfo.versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each encoded argument is Base64-decoded, split on the pipe character, and
                    // the second part is the value used.
                    intent.setData(Uri.parse(new String(Base64.decode(encodedUrl, Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    // The URL is opened first and then the process exits with the status the
                    // caller passed in.
                    System.exit(exitStatus);
                }
                if (!new String(Base64.decode(encodedVersionName, Base64.DEFAULT)).split("\\|")[1].equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode(encodedUrl, Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(exitStatus);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is rethrown and propagates out of the calling hook.
                throw e;
            }
            // Compares the application context's class name with the second part of the decoded
            // class argument.
            if (!new String(Base64.decode(encodedAppClass, Base64.DEFAULT)).split("\\|")[1]
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(encodedUrl, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(exitStatus);
            }
            // Compares the hex digest built above with the second part of the decoded signature
            // argument.
            if (!new String(Base64.decode(encodedSignature, Base64.DEFAULT)).split("\\|")[1]
                    .equals(builder.toString())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode(encodedUrl, Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);
                System.exit(exitStatus);
            }
        } catch (Exception e) {
            // Together with @SneakyThrows, this lets checked exceptions leave the method without a
            // throws clause.
            throw e;
        }
    }
}
