/*
 * Receives files shared into the app through single or multiple send intents and hands them to
 * SafeBoxActivity. Each shared URI is resolved to a local path, and directories are walked
 * recursively. That walk fills a list of FileInfo entries and, as a side effect, the folderPaths
 * field with every directory it visits. folderPaths is reset in onCreate before any collection, so
 * the helpers only work after that reset. The activity finishes in every case, including when no
 * password is set or an exception occurs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.SpUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.util.ArrayList;

import unnamed.DataManager;
import unnamed.FileDeleter;
import unnamed.Logger;

/**
 * 描述  处理文件分享activity
 */
public class FileShareActivity extends AppCompatActivity {

    /**
     * Directories visited during collection, in visit order; a parent is always added before its
     * subdirectories.
     */
    private ArrayList<String> folderPaths;

    /**
     * Example: sharing /a, which holds b.txt and sub/c.jpg, yields folderPaths [/a, /a/sub] and
     * two file entries. Each entry gets its type from FileUtils.getFileType and the current
     * account name.
     */
    private void collectFilesFromPath(ArrayList<FileInfo> files, String filePath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            folderPaths.add(file.getAbsolutePath());
            File[] resultFiles = file.listFiles();
            // listFiles returns null when the directory cannot be read; the folder path stays
            // recorded, but no files are added for it.
            if (resultFiles == null) {
                return;
            }
            for (File loopFile : resultFiles) {
                if (loopFile.isDirectory()) {
                    collectFilesFromPath(files, loopFile.getAbsolutePath());
                } else {
                    String loopFilePath = loopFile.getAbsolutePath();
                    FileDeleter.addFileInfo(files, loopFilePath, FileUtils.getFileType(loopFilePath), null,
                            FileUtils.getAccountName());
                }
            }
        } else {
            // Anything that is not a directory, including a path that does not exist, is added as
            // a single file entry.
            FileDeleter.addFileInfo(files, filePath, FileUtils.getFileType(filePath), null,
                    FileUtils.getAccountName());
        }
    }

    private void collectFilesFromUri(ArrayList<FileInfo> files, Uri uri) {
        Logger.d("uri: " + uri);
        String filePath = SpUtils.getPathFromUri(this, uri);
        Logger.d("file path: " + filePath);
        // A null or empty path skips only this URI after a toast; other shared URIs are still
        // processed.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast(getString(R.string.file_not_exit));
        } else {
            collectFilesFromPath(files, filePath);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FileUtils.init();
        super.onCreate(savedInstanceState);
        try {
            Logger.d("received share files");
            String gesturePassword = PrefUtils.getString("gesture_password", "");
            // Sharing is refused when neither a gesture nor a number password is stored; the
            // finally block still finishes the activity.
            if (TextUtils.isEmpty(gesturePassword) && TextUtils.isEmpty(PrefUtils.getString("number_password", ""))) {
                ToastUtils.showToastRes(R.string.no_password_not_used);
                return;
            }

            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            Logger.d("action: " + action);
            Logger.d("type: " + type);


            ArrayList<FileInfo> fileInfos = new ArrayList<>();
            folderPaths = new ArrayList<>();
            if (Intent.ACTION_SEND.equals(action)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                Logger.d("received single file");
                collectFilesFromUri(fileInfos, uri);
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                Logger.d("received multi files");
                // If EXTRA_STREAM is absent, the list is null and the loop throws; the catch below
                // swallows it, so nothing is opened.
                for (Uri uri : imageUris) {
                    collectFilesFromUri(fileInfos, uri);
                }
            }

            // The safe box starts only if at least one file was collected, so sharing only empty
            // folders opens nothing.
            if (fileInfos.size() > 0) {
                // The "unlock" flag is set only when "left_lock" is true, which is its default
                // when unset.
                boolean unLock = PrefUtils.getBoolean("left_lock", true);
                if (unLock) {
                    PrefUtils.putBoolean("unlock", true);
                }

                Intent intent1 = new Intent(this, SafeBoxActivity.class);
                DataManager.setMockSpace(false);
                intent1.putParcelableArrayListExtra("extra_file_infos", fileInfos);
                intent1.putStringArrayListExtra("extra_folder_paths", folderPaths);
                startActivity(intent1);
            }
        } catch (Exception e) {
            // Errors are only printed; no message reaches the user.
            e.printStackTrace();
        } finally {
            this.finish();
        }
    }
}
