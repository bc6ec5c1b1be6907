/*
 * Coordinates the work a box screen asks for: encrypting chosen files into box storage, decrypting
 * them to share, open or copy to the album, exporting or restoring them, moving them between boxes
 * and the recycle bin, and loading box and file lists for the view. Each long operation builds an
 * ObservableHelper whose body runs on the IO scheduler and calls CryptoUtil per file, and whose
 * observer drives the view on the main thread. Byte callbacks from CryptoUtil feed the shared
 * counters, which every operation resets at its start, so one run's numbers assume no other run is
 * going. The screens that own the presenter learn about changes through EventBus events such as
 * CheckedState, CloseEvent and ToggleState. The context and activity fields are not set here and
 * must be assigned before any operation runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.appcompat.app.AlertDialog;

import cn.bmob.v3.BmobUser;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BasePresenter2;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.mvp.entity.MyUser;
import com.zalvatra.anzenbokusu.mvp.ui.activity.FilePreventLoseActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.ShortCutCameraActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.UpdateAccountActivity;
import com.zalvatra.anzenbokusu.utils.AccountUtil;
import com.zalvatra.anzenbokusu.utils.AlbumUtils;
import unnamed.AppUtils;
import com.zalvatra.anzenbokusu.utils.BitmapUtil;
import com.zalvatra.anzenbokusu.utils.CommonUtils;
import com.zalvatra.anzenbokusu.utils.CryptoUtil;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.FolderUtils;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import com.zalvatra.anzenbokusu.utils.ThumbnailUtil;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The view and setDisposable used throughout come from BasePresenter; every worker body writes the
 * counter fields below and every observer reads them, so they act as one shared progress record
 * per presenter.
 */
public class SafeBoxFilePresenter extends BasePresenter<FileManagerView, FileInfo> implements BasePresenter2 {

    /**
     * Checked by each worker loop before it starts the next file, so a file already being
     * processed is not stopped by this flag alone; every operation resets it and also calls
     * CryptoUtil.setCancel(false) at its start.
     */
    private boolean cancelled;
    /**
     * Sum of the input file sizes for the current run; the byte callbacks divide by it to get a
     * percentage.
     */
    private long totalBytes;
    /**
     * Bytes written so far by decryptFiles, decryptFile and exportFiles; encryptFiles keeps its
     * own total in encryptedBytes.
     */
    private long processedBytes;
    private long encryptedBytes;
    /**
     * Files expected to finish in an export or encrypt run; it drops by one for each file that
     * fails, so it ends as the number attempted minus failures.
     */
    private int totalCount;
    /**
     * One-based number of the export file shown as "i/n"; it runs one ahead of the finished count
     * until the loop's end adjusts it.
     */
    private int currentIndex;
    /**
     * The encrypt run's counterpart of currentIndex, also one-based while the loop runs and
     * corrected afterwards.
     */
    private int successCount;
    /**
     * Last percentage sent to the observer; a new value is sent only when the computed one is at
     * least one point higher, which caps updates at about a hundred per run.
     */
    private int lastPercent;
    /**
     * Cast to Activity in postSafeBoxEvent, exportFiles and verifySafeBox, so whoever sets it must
     * pass an Activity for those paths.
     */
    Context context;
    Activity activity;
    // box the screen shows; set by the box content and viewer screens
    private SafeBox safeBox;

    SafeBoxFilePresenter() {}

    /**
     * Recounts the box's files and posts a CheckedState tagged with the context's task id; the
     * checked flag is true only when the context is a ShortCutCameraActivity. A null box is logged
     * and ignored. It runs on the worker thread when called from encryptFiles.
     */
    public void postSafeBoxEvent(SafeBox safeBox) {
        if (safeBox == null) {
            Logger.warn("safebox is null！");
            return;
        }
        DataManager.getInstance().updateFileCount(safeBox);
        CheckedState checkedState = new CheckedState(((Activity) context).getTaskId());
        checkedState.setChecked(context instanceof ShortCutCameraActivity);
        EventBus.getDefault().post(checkedState);
    }

    /**
     * For each folder name, finds the box or creates it at the next sort index for the current
     * account and space, then recounts it, so restored files never name a box that has no row.
     */
    private void ensureSafeBoxes(List<String> folderNames) {
        for (String folderName : folderNames) {
            SafeBox folder = DataManager.getInstance().findSafeBox(folderName);
            if (folder == null) {
                int sortIndex = DataManager.getInstance().getNextFolderSortIndex();
                folder = new SafeBox(folderName, sortIndex, FileUtils.getAccountName(),
                        DataManager.isMockSpace());
                DataManager.getInstance().saveSafeBox(folder);
            }
            DataManager.getInstance().updateFileCount(folder);
        }
    }

    /**
     * Decrypts several files to temporary copies and then offers them through the system share
     * sheet. A null or empty list returns without touching any counter. Sources that are missing
     * add nothing to totalBytes, so the percentage covers only files that exist.
     */
    public void decryptFiles(List<FileInfo> encryptedFiles) {
        if (encryptedFiles == null || encryptedFiles.size() <= 0) {
            return;
        }
        cancelled = false;
        CryptoUtil.setCancel(false);
        processedBytes = 0;
        totalBytes = 0;
        for (FileInfo encryptedFile : encryptedFiles) {
            File srcFile = new File(encryptedFile.getEncryptPath());
            if (srcFile.exists()) {
                totalBytes += srcFile.length();
            }
        }
        lastPercent = 0;
        final List<String> decryptPaths = new ArrayList<>();
        final ObservableHelper<Integer> observableHelper = ObservableHelper.<Integer>create(e -> {
            // Runs on the IO thread; an equal total and free space already counts as not enough,
            // and the error message doubles as a tag the observer matches.
            if (totalBytes >= StorageUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                e.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            Logger.log("开始解密~~~~~~");
            long start = System.nanoTime();
            for (FileInfo fileInfo : encryptedFiles) {
                if (cancelled)
                    break;
                // Passing true names the copy after the file's origin name, so the shared file
                // keeps the name the user knows.
                String decryptPath = buildFilePath(fileInfo, true);
                // The path is recorded before decrypting and whatever the result, so decryptPaths
                // stays index-aligned with encryptedFiles; the observer relies on that at both the
                // single-file lookup and the fallback lookup by index.
                decryptPaths.add(decryptPath);
                CryptoUtil.decryptFile(activity,
                        fileInfo.getEncryptPath(), decryptPath, false,
                        fileInfo.getEncryptType(), bytes -> {
                            processedBytes += bytes;
                            // Example: totalBytes 200, processedBytes 3 gives 1.5, truncated to 1,
                            // which is one above lastPercent 0 and is sent; at processedBytes 5 it
                            // gives 2 and is sent again.
                            int percentage = (int) (processedBytes / (float) totalBytes * 100);
                            if (percentage - lastPercent >= 1) {
                                lastPercent = percentage;
                                e.onNext(percentage);
                            }
                        });
            }
            long end = System.nanoTime();
            // Nanoseconds over one million gives milliseconds with a fraction, e.g. 1,500,000 ns
            // becomes "1.5 ms".
            String timeSpan = (end - start) / 1000000.0 + " ms";
            Logger.log("解密完成~~~~~~ 耗时：" + timeSpan);
            // Completion is signalled even when the loop broke on cancel; the observer checks
            // cancelled itself.
            e.onComplete();
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get());

        observableHelper.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action dispose) {
                setDisposable(dispose);
                // lastPercent is 0 here because the worker has not run yet, so the bar starts
                // empty.
                view.showProgress(lastPercent);
            }

            @Override
            public void onNext(Integer integer) {
                view.showProgress(integer);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                view.showEmpty();
                // The storage shortfall is told apart only by message text, so the string must
                // match the one given to onError above.
                if ("error_storage_not_enough".equals(e.getMessage())) {
                    view.showError(context.getString(R.string.error_storage_not_enough));
                } else {
                    view.showError(context.getString(R.string.error_common, e.toString()));
                }
            }

            @Override
            public void onComplete() {
                // The view is told to leave the progress state on every completion, before the
                // cancelled check returns.
                view.showEmpty();
                if (cancelled)
                    return;
                // With one file the share uses ACTION_SEND and its MIME type; more files go
                // through ACTION_SEND_MULTIPLE below.
                if (encryptedFiles.size() == 1) {
                    FileInfo fileInfo = encryptedFiles.get(0);
                    String decryptedFilePath = decryptPaths.get(0);
                    File tempFile = new File(decryptedFilePath);
                    // A missing output is taken as a lack of space: the dialog's positive button
                    // opens FilePreventLoseActivity and nothing is shared.
                    if (!tempFile.exists()) {
                        // Dialog building is wrapped because it can throw when the context cannot
                        // host a dialog; the exception is only printed.
                        try {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setTitle(R.string.title_tip);
                            dialog.setMessage(R.string.tip_no_space);
                            dialog.setPositiveButton(R.string.moveUp, (dialog1, which) -> {
                                Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                context.startActivity(intent);
                            });
                            dialog.setNegativeButton(R.string.cancel, null);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    // Sharing falls back three times: a plain chooser intent with a PathUtils URI,
                    // then ShareBuilder with that URI, then ShareBuilder with a URI from
                    // FileShareHelper, and finally a toast.
                    try {
                        File currentFile = new File(decryptedFilePath);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);//action设为发送
                        intent.setType(getMimeType(fileInfo));//type设为分享的文件类型
                        intent.putExtra(Intent.EXTRA_STREAM, PathUtils.getFileUri(context, currentFile));
                        context.startActivity(Intent.createChooser(intent,
                                context.getString(R.string.file_share_title)));
                    } catch (Exception e) {
                        Logger.error(e.toString());
                        try {
                            ShareBuilder.Builder builder = new ShareBuilder.Builder(activity);
                            builder.setContentType(getMimeType(fileInfo));
                            builder.setShareFileUri(PathUtils.getFileUri(activity, new File(decryptedFilePath)));
                            builder.setTitle(activity.getString(R.string.file_share_title));
                            builder.setUseChooser(true);
                            builder.build().share();
                        } catch (Exception e2) {
                            try {
                                ShareBuilder.Builder builder = new ShareBuilder.Builder(activity);
                                builder.setContentType(getMimeType(fileInfo));
                                builder.setShareFileUri(FileShareHelper.shareFile(activity, getMimeType(fileInfo), new File(decryptedFilePath)));
                                builder.setTitle(activity.getString(R.string.file_share_title));
                                builder.setUseChooser(true);
                                builder.build().share();
                            } catch (Exception e3) {
                                ToastUtils.show("Unknown error.");
                            }
                        }
                    }
                    // Checked again after the share attempt, so the no-space dialog can still
                    // appear if the copy is gone by then.
                    if (!new File(decryptedFilePath).exists()) {
                        try {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setTitle(R.string.title_tip);
                            dialog.setMessage(R.string.tip_no_space);
                            dialog.setPositiveButton(R.string.moveUp, (dialog1, which) -> {
                                Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                context.startActivity(intent);
                            });
                            dialog.setNegativeButton(R.string.cancel, null);
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Collects a URI for each copy that exists; copies that are missing are left
                    // out rather than failing the whole share.
                    try {
                        ArrayList uriList = new ArrayList<>();
                        for (int i = 0; i < decryptPaths.size(); i++) {
                            String path = decryptPaths.get(i);
                            // The path string is only a starting value; both the try and the catch
                            // replace it with a URI before it is added.
                            Object parcelable = path;
                            File tempFile = new File(path);
                            if (tempFile.exists()) {
                                try {
                                    parcelable = PathUtils.getFileUri(activity, tempFile);
                                } catch (Exception e) {
                                    // Index i works for encryptedFiles because decryptPaths was
                                    // filled in the same order, one entry per file tried.
                                    FileInfo fileInfo = encryptedFiles.get(i);
                                    parcelable = FileShareHelper.shareFile(activity, getMimeType(fileInfo),
                                            new File(path));
                                }
                                uriList.add(parcelable);
                            }
                        }
                        // No copy exists at all, so the same no-space dialog is shown and nothing
                        // is shared.
                        if (uriList.size() == 0) {
                            try {
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setTitle(R.string.title_tip);
                                dialog.setMessage(R.string.tip_no_space);
                                dialog.setPositiveButton(R.string.moveUp, (dialog1, which) -> {
                                    Intent intent = new Intent(context, FilePreventLoseActivity.class);
                                    context.startActivity(intent);
                                });
                                dialog.setNegativeButton(R.string.cancel, null);
                                dialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        String MIME_TYPE = getMimeType(encryptedFiles.get(0));
                        for (FileInfo fileInfo : encryptedFiles) {
                            if (!getMimeType(fileInfo).equals(MIME_TYPE)) {
                                MIME_TYPE = "*/*";
                                break;
                            }
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                        // The raw ArrayList holds the URI objects gathered above and is passed as
                        // the stream list.
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
                        intent.setType(MIME_TYPE);
                        context.startActivity(Intent.createChooser(intent,
                                context.getString(R.string.file_share_title)));
                    } catch (Exception e) {
                        Logger.error(e.toString());
                        ToastUtils.show("Unknown error.");
                    }
                }
            }
        });
    }

    public boolean getCancelled() {
        return cancelled;
    }

    /**
     * Only flips the flag; the running loop sees it before its next file, and the observers skip
     * their follow-up work when it is true.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Moves recycle-bin files back to the box each came from, clearing the delete time and the
     * remembered source box. The list is saved before ensureSafeBoxes runs, so the recount of each
     * box includes the restored files.
     */
    public void restoreFromRecycleBin(List<FileInfo> fileInfoList) {
        Logger.trace();
        List<String> folderNames = new ArrayList<>();
        for (FileInfo fileInfo : fileInfoList) {
            String fromFolderName = fileInfo.getFromFolderName();
            Logger.log("restore recycler bin file: " + fileInfo);
            fileInfo.setFolderName(fromFolderName);
            fileInfo.setDeleteTime(null);
            fileInfo.setFromFolderName(null);
            fileInfo.setChecked(false);
            // Each source box is listed once, so it is created and recounted only once however
            // many files came from it.
            if (!folderNames.contains(fromFolderName)) {
                folderNames.add(fromFolderName);
            }
        }
        DataManager.getInstance().updateFiles(fileInfoList);
        ensureSafeBoxes(folderNames);
        // the bin's fragment gets the application as its context; its screen is the activity
        EventBus.getDefault().post(new CheckedState(activity.getTaskId()));
    }

    /**
     * Exports every file outside the recycle bin as a plain export; isRestore is false, so the
     * deleteFile argument has no effect on where files go.
     */
    public void exportAll() {
        List<FileInfo> fileInfoList = DataManager.getInstance().getFilesOutsideRecycleBin();
        exportFiles(fileInfoList, false, true, true);
    }

    /**
     * Decrypts a list of files either to export paths (records kept) or, when isRestore is set,
     * back to the origin path or a restore path, deleting each record that succeeds. The list must
     * not be null because its size is read at once; an empty list only shows a toast.
     */
    public void exportFiles(List<FileInfo> fileInfoList, boolean isRestore, boolean isExport, boolean deleteFile) {
        if (fileInfoList.size() <= 0) {
            ToastUtils.show(context.getString(R.string.no_files));
            return;
        }
        cancelled = false;
        CryptoUtil.setCancel(false);
        totalCount = fileInfoList.size();
        // Starts at 1 so the first label reads "1/n" before any file is done.
        currentIndex = 1;
        processedBytes = 0;
        totalBytes = 0;
        lastPercent = 0;

        final ObservableHelper<Integer> observableHelper = ObservableHelper.<Integer>create(e -> {
            // Sizes are summed on the worker thread; missing encrypted files count as zero because
            // File.length returns 0 for them.
            sumEncryptedLength(fileInfoList);
            if (totalBytes >= StorageUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                // Zeroed for the record, though the storage error path in onError reports -1
                // rather than this value.
                currentIndex = 0;
                e.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            Logger.log("开始~~~~~~" + (isRestore ? "恢复" : "导出"));
            long start = System.nanoTime();
            boolean noSpace = false;
            for (FileInfo fileInfo : fileInfoList) {
                if (cancelled)
                    break;
                // Restore with deleteFile writes to the file's origin path, restore without it to
                // a restore path built from the origin name, and a plain export to
                // PathUtils.getExportPath.
                boolean result = CryptoUtil.decryptFile(activity,
                        fileInfo.getEncryptPath(),
                        isRestore ? (deleteFile ? fileInfo.getOriginPath() :
                                PathUtils.getRestoreFilePath(fileInfo.getOriginName())) :
                                PathUtils.getExportPath(fileInfo),
                        isRestore, fileInfo.getEncryptType(), bytes -> {
                            processedBytes += bytes;
                            int percentage = (int) (processedBytes / (float) totalBytes * 100);
                            if (percentage - lastPercent >= 1) {
                                lastPercent = percentage;
                                // Sends the file number, not the percentage; the observer reads
                                // lastPercent from the field for the bar.
                                e.onNext(currentIndex);
                            }
                        });
                // Trace with three files where the second fails: file 1 raises currentIndex to 2;
                // file 2 drops totalCount to 2 and currentIndex to 1; file 3 raises currentIndex
                // to 2, which matches the two files done.
                if (!result) {
                    totalCount--;
                    if (!noSpace) {
                        // Only the first failure steps currentIndex back, because only one step of
                        // look-ahead exists to undo; later failures just skip the increment.
                        currentIndex--;
                        noSpace = true;
                    }
                    continue;
                }
                // A restore removes the record once its file is written back; restoring without
                // export also marks the box's cover flag through updateCoverFlag.
                if (isRestore) {
                    DataManager.getInstance().deleteFileInfo(fileInfo.getId());
                    if (!isExport) {
                        updateCoverFlag(fileInfo);
                    }
                }
                // The cap stops the last success from pushing the index past totalCount; e.g.
                // three successes go 1, 2, 3 and stay at 3.
                if (currentIndex < totalCount)
                    currentIndex++;
            }
            // A cancelled run with no failure leaves currentIndex pointing at the file that was
            // about to start. Stepping back makes it the count actually finished.
            if (cancelled && !noSpace)
                currentIndex--;
            // All files failed, so nothing finished and the total shown is 0.
            if (totalCount == 0)
                currentIndex = 0;
            // A restore-and-export clears all records only when no file was cancelled or failed.
            if (isRestore && isExport && !cancelled && totalCount == fileInfoList.size()) {
                DataManager.getInstance().deleteAllFiles();
            }
            long end = System.nanoTime();
            String timeSpan = (end - start) / 1000000.0 + " ms";
            Logger.log((isRestore ? "恢复" : "导出") + "完成~~~~~~ 耗时：" + timeSpan);
            e.onComplete();
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get());

        observableHelper.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action dispose) {
                setDisposable(dispose);
                // The first label is fixed at "1/" plus the expected count, matching the starting
                // value of currentIndex.
                view.showFileOperation("1/" + totalCount, lastPercent, isRestore);
            }

            @Override
            public void onNext(Integer integer) {
                view.showFileOperation(integer + "/" + totalCount, lastPercent, isRestore);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                if ("error_storage_not_enough".equals(e.getMessage())) {
                    // A storage shortfall reports -1 so the view can tell that nothing was
                    // attempted; other errors report how far the run got.
                    view.showTotal(-1, isRestore);
                    view.showError(context.getString(R.string.error_storage_not_enough));
                } else {
                    view.showTotal(currentIndex, isRestore);
                    view.showError(context.getString(R.string.error_common, e.toString()));
                }
            }

            @Override
            public void onComplete() {
                // An export posts CheckedState with the context's task id; a restore that finished
                // at least one file posts CloseEvent instead.
                view.showTotal(currentIndex, isRestore);
                if (isExport) {
                    EventBus.getDefault().post(new CheckedState(((Activity) context).getTaskId()));
                } else if (isRestore && currentIndex > 0) {
                    EventBus.getDefault().post(new CloseEvent());
                }
            }
        });
    }

    /**
     * Encrypts each original into box storage under a new random name, saves its record, and
     * deletes the original. When silence is set and deleteFileSoon is not, the view gets no
     * progress and only toasts report the result. originFolderPath and deleteFolders are removed
     * only after a run where every file succeeded.
     */
    public void encryptFiles(List<FileInfo> fileInfoList, String targetFolderName,
                             String originFolderPath, boolean silence,
                             int encryptType, boolean deleteFileSoon, List<String> deleteFolders) {
        // A null list returns at once; an empty list runs the pipeline and ends with successCount
        // 0 through the totalCount check below.
        if (fileInfoList == null) {
            return;
        }
        cancelled = false;
        CryptoUtil.setCancel(false);
        totalCount = fileInfoList.size();
        // One-based like currentIndex in exportFiles, so the first label reads "1/n".
        successCount = 1;
        encryptedBytes = 0;
        totalBytes = 0;
        lastPercent = 0;

        final ObservableHelper<Integer> observableHelper = ObservableHelper.<Integer>create(e -> {
            sumOriginLength(fileInfoList);
            if (totalBytes >= StorageUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                successCount = 0;
                e.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            Logger.log("开始加密~~~~~~");
            long start = System.nanoTime();
            String originFolder = null;
            boolean failed = false;
            for (FileInfo fileInfo : fileInfoList) {
                if (cancelled)
                    break;
                // These fields are set before encrypting so the record saved in fillFileInfo
                // carries the target box, space and encrypt type; a failed file keeps the changes
                // in memory only.
                fileInfo.setChecked(false);
                fileInfo.setFolderName(targetFolderName);
                fileInfo.setIsMockSpace(DataManager.isMockSpace());
                fileInfo.setEncryptType(encryptType);
                // The name is "e-" for encryptType 0 or "h-" otherwise, a random UUID, a "+", then
                // the suffix as AppUtils.getSuffixWithDot gives it, all inside the directory for
                // the file's type.
                String dstFilePath = PathUtils.getTypeDirPath(fileInfo.getType()) + "/"
                        + (encryptType == 0 ? "e-" : "h-")
                        + UUID.randomUUID() + "+"
                        + AppUtils.getSuffixWithDot(fileInfo.getSuffix());
                boolean result = CryptoUtil.encryptFile(activity,
                        fileInfo.getOriginPath(), dstFilePath, false,
                        encryptType, bytes -> {
                            encryptedBytes += bytes;
                            int percentage = (int) (encryptedBytes / (float) totalBytes * 100);
                            if (percentage - lastPercent >= 1) {
                                lastPercent = percentage;
                                e.onNext(successCount);
                            }
                        });
                // As in exportFiles, each failure shrinks totalCount and the first failure also
                // steps successCount back, because it stays one step ahead until the loop ends.
                if (!result) {
                    totalCount--;
                    if (!failed) {
                        successCount--;
                        failed = true;
                    }
                    continue;
                }
                // fillFileInfo reads the original for its time, thumbnail, dimensions and
                // duration, so it must run before deleteSourceFile removes that file.
                fillFileInfo(fileInfo, dstFilePath);
                deleteSourceFile(fileInfo);
                if (successCount < totalCount)
                    successCount++;
                // Only the first successful file sets the folder: its origin path cut at the last
                // slash, e.g. "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
                if (!TextUtils.isEmpty(originFolderPath) && TextUtils.isEmpty(originFolder)) {
                    originFolder = fileInfo.getOriginPath().substring(0, fileInfo.getOriginPath().lastIndexOf("/"));
                    Logger.log("originFolderPath: " + originFolder);
                }
            }
            // Trace with four files, cancelled before the third: successCount goes 1, 2, 3, then
            // the loop breaks and this step brings it to 2, the count actually finished.
            if (cancelled && !failed)
                successCount--;
            if (totalCount == 0)
                successCount = 0;
            try {
                // The origin folder is removed only when no file failed, every expected file
                // finished, and the folder lies under originFolderPath; a cancelled run leaves
                // totalCount above successCount, so nothing is removed then.
                if (!TextUtils.isEmpty(originFolder) && !failed && totalCount == successCount
                        && originFolder.contains(originFolderPath)) {
                    FileUtils.deleteFile(originFolder);
                }
                if (deleteFolders != null && deleteFolders.size() > 0
                        && !failed && totalCount == successCount) {
                    for (String deleteFolder : deleteFolders) {
                        boolean result = FileUtils.deleteFile(deleteFolder);
                        Logger.info("deleted folder: " + deleteFolder + " ,result: " + result);
                    }
                }
            } catch (Exception ex) {
                Logger.error(ex.toString());
            }
            long end = System.nanoTime();
            String timeSpan = (end - start) / 1000000.0 + " ms";
            Logger.log("加密完成~~~~~~ 耗时：" + timeSpan);
            if (silence) {
                // In silent mode the box is recounted and CheckedState posted from the worker
                // thread; postSafeBoxEvent casts context to Activity, so it must be one here too.
                postSafeBoxEvent(DataManager.getInstance().findSafeBox(targetFolderName));
            }
            e.onComplete();
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get());

        observableHelper.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action dispose) {
                setDisposable(dispose);
                // Progress reaches the view unless the run is silent without deleteFileSoon; the
                // same test guards onNext and the result shown in onError.
                if (!silence || deleteFileSoon) {
                    view.showEncryptOperation("1/" + totalCount, lastPercent);
                }
            }

            @Override
            public void onNext(Integer integer) {
                if (!silence || deleteFileSoon) {
                    view.showEncryptOperation(integer + "/" + totalCount, lastPercent);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                if (!silence || deleteFileSoon)
                    view.showEncryptResult(successCount);
                // Errors are told apart only by message text, so any code raising them must use
                // these exact strings.
                if ("error_storage_not_enough".equals(e.getMessage())) {
                    if (silence && !deleteFileSoon) {
                        ToastUtils.show(R.string.error_storage_not_enough);
                    } else {
                        view.showError(context.getString(R.string.error_storage_not_enough));
                    }
                } else if ("error_encrypt_size".equals(e.getMessage())) {
                    // The size error opens the account dialog and posts EncryptSizeErrorEvent
                    // whatever silence is set to.
                    showUpdateAccountDialog();
                    EventBus.getDefault().post(new EncryptSizeErrorEvent());
                } else {
                    if (silence && !deleteFileSoon) {
                        ToastUtils.showText(context.getString(R.string.error_common, e.toString()));
                    } else {
                        view.showError(context.getString(R.string.error_common, e.toString()));
                    }
                }
            }

            @Override
            public void onComplete() {
                // A silent run without deleteFileSoon ends with a long toast and leaves the view
                // untouched.
                if (silence && !deleteFileSoon) {
                    ToastUtils.showLong(context.getString(R.string.encrypt_transit_hint));
                    return;
                }
                view.showEncryptResult(successCount);
                // After the result, deleteFileSoon adds a hint toast and posts ToggleState(true).
                if (deleteFileSoon) {
                    ToastUtils.showLong(context.getString(R.string.encrypt_hint));
                    EventBus.getDefault().post(new ToggleState(true));
                }
            }
        });
    }

    /**
     * Must be called on the main thread because it builds a dialog; the positive button starts
     * UpdateAccountActivity from the activity field, and the negative one only closes the dialog.
     */
    private void showUpdateAccountDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.title_account_limit);
        dialog.setMessage(R.string.tip_account_size_limit);
        dialog.setPositiveButton(R.string.btn_account_preserve, (dialog1, which) -> {
            Intent intent = new Intent(context, UpdateAccountActivity.class);
            activity.startActivity(intent);
        });
        dialog.setNegativeButton(context.getString(R.string.btn_cancel_preserve), (dialog1, which) -> {
        });
        dialog.create().show();
    }

    /**
     * Closes the gap in sort indexes after a deletion. Example: boxes 0..4, delete 2; the count
     * becomes 4, boxes in range 3..4 become 2..3. Deleting the last index shifts nothing. This
     * runs on a plain thread, outside any disposable; the box list is reloaded once it is done.
     */
    public void updateSortIndex(SafeBox safeBox) {
        new Thread(() -> {
            DataManager.getInstance().deleteSafeBox(safeBox);
            int folderCount = DataManager.getInstance().countUserSafeBoxes();
            // folderCount is read after the delete, so it equals the old last index and bounds the
            // range of boxes that move down by one.
            if (safeBox.getSortIndex() < folderCount) {
                List<SafeBox> folderList = DataManager.getInstance().querySafeBoxesBySortRange(safeBox.getSortIndex() + 1, folderCount);
                for (SafeBox folder : folderList) {
                    folder.setSortIndex(folder.getSortIndex() - 1);
                    DataManager.getInstance().updateSafeBox(folder);
                }
            }
            // loadSafeBoxes is started through runOnUiThread, so the activity must still be set
            // when the thread finishes.
            activity.runOnUiThread(this::loadSafeBoxes);
        }).start();
    }

    public void refreshSafeBoxList() {
        loadSafeBoxes();
    }

    /**
     * Decrypts one file for sharing, the album or the view. Only encryptType 0 is decrypted to a
     * copy; other types use the encrypted path as it stands and the bar jumps to 100. isShare
     * picks the origin name for the copy, otherwise the encrypted name is used.
     */
    public void decryptFile(FileInfo fileInfo, boolean isTempOrigin, boolean isAlbum,
                            boolean isShare) {
        if (fileInfo == null) {
            return;
        }
        cancelled = false;
        CryptoUtil.setCancel(false);
        processedBytes = 0;
        File srcFile = new File(fileInfo.getEncryptPath());
        if (srcFile.exists()) {
            // When the source is missing, totalBytes is left as the previous run set it.
            totalBytes = srcFile.length();
        }
        lastPercent = 0;
        String decryptPath = fileInfo.getEncryptType() == 0 ?
                buildFilePath(fileInfo, isShare) : fileInfo.getEncryptPath();

        final ObservableHelper<Integer> observableHelper = ObservableHelper.<Integer>create(e -> {
            // The space check applies only to type 0, since other types write no copy.
            if (fileInfo.getEncryptType() == 0 && totalBytes >= StorageUtils.getFreeSpace()) {
                Logger.warn("device storage not enough!");
                e.onError(new Throwable("error_storage_not_enough"));
                return;
            }
            Logger.log("开始解密~~~~~~");
            long start = System.nanoTime();
            if (fileInfo.getEncryptType() == 0)
                CryptoUtil.decryptFile(activity, fileInfo.getEncryptPath(),
                        decryptPath, false, 0, bytes -> {
                            processedBytes += bytes;
                            int percentage = (int) (processedBytes / (float) this.totalBytes * 100);
                            if (percentage - lastPercent >= 1) {
                                lastPercent = percentage;
                                e.onNext(percentage);
                            }
                        });
            else {
                // No bytes are processed for other types, so one update at 100 stands in for the
                // whole run.
                lastPercent = 100;
                e.onNext(lastPercent);
            }
            long end = System.nanoTime();
            String timeSpan = (end - start) / 1000000.0 + " ms";
            Logger.log("解密完成~~~~~~ 耗时：" + timeSpan);
            e.onComplete();
        }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get());

        observableHelper.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Action dispose) {
                setDisposable(dispose);
                view.showProgress(lastPercent);
            }

            @Override
            public void onNext(Integer integer) {
                view.showProgress(integer);
            }

            @Override
            public void onError(Throwable e) {
                Logger.error(e.toString());
                view.showEmpty();
                if ("error_storage_not_enough".equals(e.getMessage())) {
                    view.showError(context.getString(R.string.error_storage_not_enough));
                } else {
                    view.showError(context.getString(R.string.error_common, e.toString()));
                }
            }

            @Override
            public void onComplete() {
                view.showEmpty();
                if (cancelled)
                    return;
                // The share order here is the reverse of decryptFiles: ShareBuilder with a
                // FileShareHelper URI first, then ShareBuilder with a PathUtils URI, then a plain
                // chooser intent, then a toast.
                if (isShare) {
                    try {
                        ShareBuilder.Builder builder = new ShareBuilder.Builder(activity);
                        builder.setContentType(getMimeType(fileInfo));
                        builder.setShareFileUri(FileShareHelper.shareFile(activity, getMimeType(fileInfo),
                                new File(decryptPath)));
                        builder.setTitle(activity.getString(R.string.file_share_title));
                        builder.setUseChooser(true);
                        builder.build().share();
                    } catch (Exception e) {
                        try {
                            ShareBuilder.Builder builder = new ShareBuilder.Builder(activity);
                            builder.setContentType(getMimeType(fileInfo));
                            builder.setShareFileUri(PathUtils.getFileUri(activity, new File(decryptPath)));
                            builder.setTitle(activity.getString(R.string.file_share_title));
                            builder.setUseChooser(true);
                            builder.build().share();
                        } catch (Exception ex) {
                            Logger.error(ex.toString());
                            try {
                                File currentFile = new File(decryptPath);
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);//action设为发送
                                intent.setType(getMimeType(fileInfo));//type设为分享的文件类型
                                intent.putExtra(Intent.EXTRA_STREAM, PathUtils.getFileUri(context, currentFile));
                                context.startActivity(Intent.createChooser(intent,
                                        context.getString(R.string.file_share_title)));
                            } catch (Exception ex2) {
                                Logger.error(ex2.toString());
                                ToastUtils.show("Unknown error.");
                            }
                        }
                    }
                } else if (isAlbum) {
                    // The isTempOrigin argument is passed through to AlbumUtils.copyToAlbum
                    // unchanged.
                    AlbumUtils.copyToAlbum(context, decryptPath, fileInfo.getSuffix(), isTempOrigin);
                } else {
                    // Neither share nor album: the path goes to the view through showMessage.
                    view.showMessage(decryptPath);
                }
                // The existence check runs after any of the three branches, so a missing copy
                // always ends with the no-space dialog.
                if (!new File(decryptPath).exists()) {
                    try {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setTitle(R.string.title_tip);
                        dialog.setMessage(R.string.tip_no_space);
                        dialog.setPositiveButton(R.string.moveUp, (dialog1, which) -> {
                            Intent intent = new Intent(context, FilePreventLoseActivity.class);
                            context.startActivity(intent);
                        });
                        dialog.setNegativeButton(R.string.cancel, null);
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Moves files to targetFolder, and when isRecycle is set also stamps the delete time and keeps
     * the current box name for a later restore. Only a move between boxes posts the box event for
     * the target.
     */
    public void moveFiles(String targetFolder, List<FileInfo> fileInfoList, boolean isRecycle) {
        for (FileInfo fileInfo : fileInfoList) {
            Logger.log("移动的文件： " + fileInfo);
            // Called before the folder name changes because updateCoverFlag looks the box up by
            // the file's current folder name.
            updateCoverFlag(fileInfo);
            if (isRecycle) {
                fileInfo.setDeleteTime(System.currentTimeMillis());
                fileInfo.setFromFolderName(fileInfo.getFolderName());
            }
            fileInfo.setFolderName(targetFolder);
            fileInfo.setChecked(false);
        }
        DataManager.getInstance().updateFiles(fileInfoList);

        if (!isRecycle) {
            postSafeBoxEvent(DataManager.getInstance().findSafeBox(targetFolder));
        }
    }

    /**
     * When the file is the box's cover, looked up by its encrypted name, the box's
     * IsCoverAlwaysFirst flag is set to true and the box saved; files that are not the cover
     * change nothing.
     */
    public void updateCoverFlag(FileInfo fileInfo) {
        SafeBox safeBox = DataManager.getInstance().findSafeBox(fileInfo.getFolderName());
        if (safeBox != null && safeBox.getCoverFileName() != null
                && safeBox.getCoverFileName().equals(fileInfo.getEncryptName())) {
            safeBox.setIsCoverAlwaysFirst(true);
            DataManager.getInstance().updateSafeBox(safeBox);
        }
    }

    /**
     * The pictures of a box, for the photo viewer's pages.
     */
    public void loadFilesInBox(SafeBox safeBox) {
        ObservableHelper.<List<FileInfo>>create(e -> {
                    e.onNext(DataManager.getInstance().getImageFilesInBox(safeBox));
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        view.showFiles(list);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        // Unlike loadSafeBoxes, the handle is stored through setDisposable.
                        setDisposable(d);
                    }
                });
    }

    /**
     * Read only by removeFiles, which does nothing while it is null.
     */
    public void setSafeBox(SafeBox safeBox) {
        this.safeBox = safeBox;
    }

    /**
     * Drops from files those that left the shown box (moved elsewhere or deleted), then recounts
     * the box and tells the screens.
     */
    public void removeFiles(List<FileInfo> files) {
        if (files == null || safeBox == null) {
            return;
        }
        // Walking backwards lets remove(i) run without shifting entries not yet visited; e.g.
        // removing index 3 of 5 leaves indexes 0 to 2 untouched for the next steps.
        for (int i = files.size() - 1; i >= 0; i--) {
            FileInfo fileInfo = files.get(i);
            // A file is dropped when its folder name now differs from the shown box or its
            // encrypted file no longer exists on disk.
            if (!safeBox.getFolderName().equals(fileInfo.getFolderName())
                    || !new File(fileInfo.getEncryptPath()).exists()) {
                files.remove(i);
            }
        }
        // The box is recounted and CheckedState posted even when nothing was removed.
        postSafeBoxEvent(safeBox);
    }

    /**
     * After files moved between boxes: each box is listed once and its stored count follows the
     * rows.
     */
    public void removeDuplicates(List<SafeBox> boxes) {
        if (boxes == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i++) {
            SafeBox box = boxes.get(i);
            if (names.contains(box.getFolderName())) {
                // Decrementing i makes the next pass look at the entry that slid into this slot;
                // e.g. [A, B, A, C] removes the second A and then visits C, keeping the first of
                // each name.
                boxes.remove(i--);
                continue;
            }
            names.add(box.getFolderName());
            // Only boxes kept in the list are recounted, one recount per distinct name.
            DataManager.getInstance().updateFileCount(box);
        }
    }

    /**
     * The videos of a box, for the player's previous/next.
     */
    public void loadSafeBox(SafeBox safeBox) {
        ObservableHelper.<List<FileInfo>>create(e -> {
                    e.onNext(DataManager.getInstance().getVideoFilesInBox(safeBox));
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        view.showFiles(list);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        setDisposable(d);
                    }
                });
    }

    public void loadSafeBoxes() {
        ObservableHelper.<List<SafeBox>>create(e -> {
                    // Each space has its own flag key, so the default folders are set up once in
                    // the real space and once in the mock space.
                    createFolderIfAbsent(DataManager.isMockSpace() ?
                            "init_mock_safe_box" : "init_safe_box");
                    e.onNext(DataManager.getInstance().getUserSafeBoxes());
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<SafeBox>>(view, true) {
                    @Override
                    public void onNext(List<SafeBox> list) {
                        super.onNext(list);
                        view.showSafeBoxes(list);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        // The disposable is not stored here; only the base class sees it.
                        super.onSubscribe(d);
                    }
                });
    }

    public void loadRecycleBin() {
        ObservableHelper.<List<FileInfo>>create(e -> {
                    // The list is queried again after purgeExpiredFiles so the view receives it as
                    // it stands after that call.
                    List<FileInfo> outdatedFiles = DataManager.getInstance().getRecentRecycledFiles();
                    DataManager.getInstance().purgeExpiredFiles(outdatedFiles);
                    e.onNext(DataManager.getInstance().getRecentRecycledFiles());
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        view.showFiles(list);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        setDisposable(d);
                    }
                });
    }

    /**
     * Loads every file of a box for the view. When the current account's getF() is above zero,
     * MemberRequiredEvent is posted, probation cleared and the account page opened, all from the
     * worker thread, and the files are still loaded and shown.
     */
    public void openSafeBox(SafeBox safeBox) {
        ObservableHelper.<List<FileInfo>>create(e -> {
            MyUser account = BmobUser.getCurrentUser(MyUser.class);
            if (account != null && account.getF() > 0) {
                EventBus.getDefault().post(new MemberRequiredEvent());
                AccountUtil.clearProbation();
                AppUtils.openAccountPage(context);
            }
            e.onNext(DataManager.getInstance().getFilesInBox(safeBox));
            e.onComplete();
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        view.showFiles(list);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        setDisposable(d);
                    }
                });
    }

    /**
     * Does the same account check as openSafeBox, then compares the stored file count with a live
     * count before loading the first page of files.
     */
    public void verifySafeBox(SafeBox safeBox) {
        ObservableHelper.<List<FileInfo>>create(e -> {
            MyUser account = BmobUser.getCurrentUser(MyUser.class);
            if (account != null && account.getF() > 0) {
                EventBus.getDefault().post(new MemberRequiredEvent());
                AccountUtil.clearProbation();
                AppUtils.openAccountPage(context);
            }
            // The live count is cast from long to int for the comparison with the stored Integer.
            int fileCountRuntime = (int) DataManager.getInstance().countFilesInBox(safeBox);
            // The stored count is fixed and a refresh is posted only when it differs from a live
            // count.
            // a box never counted yet (new) has no stored count
            if (safeBox.getFileCount() == null || fileCountRuntime != safeBox.getFileCount().intValue()) {
                Logger.mark();
                DataManager.getInstance().updateFileCount(safeBox);
                // context is cast to Activity for the task id, so it must be an Activity here.
                CheckedState checkedState = new CheckedState(((Activity) context).getTaskId());
                EventBus.getDefault().post(checkedState);
            }
            // Only the first page is sent, so the view shows that page while any refresh triggered
            // above is handled through CheckedState.
            e.onNext(DataManager.getInstance().getFilesInBoxFirstPage(safeBox));
            e.onComplete();
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<FileInfo>>(view, true) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        view.showFiles(list);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        setDisposable(d);
                    }
                });
    }

    /**
     * Reloads the first page of a box and marks the entries whose encrypted name matches one of
     * decryptedFiles, then passes both lists to the view. Example: page [a, b, c] and
     * decryptedFiles [c] give selections [false, false, true].
     */
    public void markFilesChecked(List<FileInfo> decryptedFiles, SafeBox safeBox) {
        ObservableHelper.<List<FileInfo>>create(e -> {
                    e.onNext(DataManager.getInstance().getFilesInBoxFirstPage(safeBox));
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<FileInfo>>(view, false) {
                    @Override
                    public void onNext(List<FileInfo> list) {
                        super.onNext(list);
                        List<Boolean> checkedBooleanList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++)
                            checkedBooleanList.add(false);
                        for (int i = 0; i < decryptedFiles.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                // Null files or null encrypted names never match; the inner break
                                // stops at the first matching page entry for each decrypted file.
                                if (decryptedFiles.get(i) != null && list.get(j) != null
                                        && decryptedFiles.get(i).getEncryptName() != null
                                        && list.get(j).getEncryptName() != null
                                        && decryptedFiles.get(i).getEncryptName()
                                        .equals(list.get(j).getEncryptName())) {
                                    checkedBooleanList.set(j, true);
                                    break;
                                }
                            }
                        }
                        view.showFilesWithSelection(list, checkedBooleanList);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        setDisposable(d);
                    }
                });
    }

    /**
     * Builds the temporary path in the unknown-type directory: the origin name when isTempOrigin
     * is true, otherwise the encrypted name plus the suffix for archive and package types only.
     * Example: suffix ".zip" appends ".zip", suffix ".jpg" appends nothing. With isTempOrigin
     * false, a switch on a null suffix throws NullPointerException, so that path needs a suffix.
     */
    private String buildFilePath(FileInfo fileInfo, boolean isTempOrigin) {
        String basePath = PathUtils.getUnknownTypeDirPath() + "/"
                + (isTempOrigin ? fileInfo.getOriginName() : fileInfo.getEncryptName());
        if (!isTempOrigin) {
            switch (fileInfo.getSuffix()) {
                case ".rar":
                case ".zip":
                case ".gz":
                case ".arj":
                case ".z":
                case ".apk":
                    basePath = basePath + fileInfo.getSuffix();
                    break;
            }
        }
        return basePath;
    }

    /**
     * Completes and saves the record of a file just encrypted to dstFilePath: name, path, times,
     * size, length, and for images or videos a thumbnail plus dimensions or duration. The original
     * must still exist, since create time, thumbnail, image size and duration are all read from
     * it.
     */
    private void fillFileInfo(FileInfo fileInfo, String dstFilePath) {
        fileInfo.setEncryptPath(dstFilePath);
        // The encrypted name is the part after the last slash of the new path.
        fileInfo.setEncryptName(dstFilePath.substring(dstFilePath.lastIndexOf("/") + 1));
        if (fileInfo.getCreateTime() == null) {
            fileInfo.setCreateTime(FormatUtils.formatDateTime(new File(fileInfo.getOriginPath()).lastModified()));
        }
        File file = new File(fileInfo.getEncryptPath());
        if (fileInfo.getSize() == null) {
            // The display size string is measured on the encrypted file and kept only when none
            // was set before; the raw length is always refreshed.
            fileInfo.setSize(Formatter.formatFileSize(App.getAppContext(), file.length()));
        }
        fileInfo.setFileLength(file.length());
        fileInfo.setAddTime(FormatUtils.formatDateTime(System.currentTimeMillis()));
        if (1 == fileInfo.getType() || 2 == fileInfo.getType()) {
            saveThumbnail(fileInfo, createThumbnail(fileInfo));
        }
        if (1 == fileInfo.getType()) {
            readImageSize(fileInfo);
        } else if (2 == fileInfo.getType()) {
            // A video gets a duration only when none is stored or the stored value is "0";
            // MediaPlayer reports it in milliseconds and it is kept as a string in the image size
            // field.
            if (TextUtils.isEmpty(fileInfo.getImageSize()) || "0".equals(fileInfo.getImageSize())) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(fileInfo.getOriginPath());
                    mediaPlayer.prepare();
                    mediaPlayer.getDuration();
                    fileInfo.setImageSize(String.valueOf(mediaPlayer.getDuration()));
                } catch (Exception e) {
                    Logger.error(e.toString());
                } finally {
                    // Released in finally so the player is freed even when the source cannot be
                    // prepared.
                    mediaPlayer.release();
                }
            }
        }
        Logger.log("保存的加密文件信息: " + fileInfo);
        DataManager.getInstance().saveFileInfo(fileInfo);
    }

    /**
     * The thumbnail bounds are a square one third of the screen width, e.g. 1080 pixels give 360
     * by 360; types other than 1 and 2 get null.
     */
    private Bitmap createThumbnail(FileInfo fileInfo) {
        int size = DeviceUtil.getScreenWidth() / 3;
        Bitmap thumbnail = null;
        if (1 == fileInfo.getType()) {
            thumbnail = ThumbnailUtil.getImageThumbnail(fileInfo.getOriginPath(), size, size);
        } else if (2 == fileInfo.getType()) {
            thumbnail = ThumbnailUtil.getVideoThumbnail(fileInfo.getOriginPath(), size, size, 1);
        }
        return thumbnail;
    }

    /**
     * The bitmap is stored as WEBP bytes on the record; when the compressed bytes are null the
     * record gets null and nothing is logged.
     */
    private static void saveThumbnail(FileInfo fileInfo, Bitmap bitmap) {
        byte[] thumbnail = BitmapUtil.compressToBytes(bitmap, Bitmap.CompressFormat.WEBP);
        fileInfo.setThumbnail(thumbnail);
        if (thumbnail != null)
            Logger.log("缩略图大小： " + Formatter.formatFileSize(App.getAppContext(), thumbnail.length));
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are loaded; the result is
     * stored as height then width, e.g. "3000 * 4000".
     */
    private void readImageSize(FileInfo fileInfo) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileInfo.getOriginPath(), opts);
        fileInfo.setImageSize(opts.outHeight + " * " + opts.outWidth);
        Logger.log("图片高：" + opts.outHeight + " ,图片宽：" + opts.outWidth);
    }

    /**
     * Adds to totalBytes rather than setting it, so the caller must zero it first, as encryptFiles
     * does; missing originals add 0.
     */
    private void sumOriginLength(List<FileInfo> dataList) {
        for (FileInfo fileInfo : dataList) {
            totalBytes += new File(fileInfo.getOriginPath()).length();
        }
        Logger.info("encrypt file total length：" + totalBytes);
    }

    /**
     * Also adds to totalBytes, relying on exportFiles having zeroed it before the run.
     */
    private void sumEncryptedLength(List<FileInfo> dataList) {
        for (FileInfo fileInfo : dataList) {
            totalBytes += new File(fileInfo.getEncryptPath()).length();
        }
        Logger.info("decrypt file total length：" + totalBytes);
    }

    private String getMimeType(FileInfo fileInfo) {
        switch (fileInfo.getType()) {
            case 2:
                return "video/*";
            case 3:
                return "audio/*";
            case 1:
                return "image/*";
        }
        return "*/*";
    }

    /**
     * The original is removed through FileUtils and, only if that reports success, FileDeleter is
     * called on the same path; a failure is only logged, and the file still counts as encrypted.
     */
    private void deleteSourceFile(FileInfo fileInfo) {
        boolean result = FileUtils.deleteFile(fileInfo.getOriginPath());
        Logger.log("delete source file is success: " + result);
        if (result) {
            FileDeleter.deleteFile(fileInfo.getOriginPath());
        } else {
            Logger.warn("delete source file" + fileInfo.getOriginPath() + " is failed！");
        }
    }

    // Runs the one-time initialisation for the given flag key and marks it as done.
    private void createFolderIfAbsent(String flagKey) {
        // A missing flag reads as false, so a fresh install runs the initialisation.
        boolean flagSet = FolderUtils.isFlagSet(flagKey, false);
        if (!flagSet) {
            // init runs before the flag is set, so an exception here leaves the flag
            // unset and the next call tries again.
            DataManager.getInstance().initDefaultFolders();
            FolderUtils.setFlag(flagKey, true);
        }
    }
}
