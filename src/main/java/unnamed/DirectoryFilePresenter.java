/*
 * Presents device storage to a view as lists of DirectoryFile entries. loadFileList builds one
 * entry per storage root on the calling thread and gives the view both the entries and the root
 * paths, which loadStorageRoots records in a shared array. loadDirectory lists one folder on an IO
 * thread, skipping vault folders and, unless enabled, hidden names. It sorts the entries and
 * delivers them on the main thread through onFilesLoaded.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.utils.FormatUtils;
import com.zalvatra.anzenbokusu.utils.StorageUtils;
import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

public class DirectoryFilePresenter extends BasePresenter<DirectoryFileView, List<DirectoryFile>> {
    /**
     * Absolute paths of the storage roots, index-aligned with the entries from the last
     * loadStorageRoots run; it is replaced on each successful run.
     */
    private String[] paths;
    /**
     * Provides the strings for root names and is passed to size formatting, so it must be set
     * before either list is built.
     */
    Context context;

    DirectoryFilePresenter() {
    }

    /**
     * Always emits exactly one list and then completes, even when storage is unavailable or
     * listing fails; in those cases the list is empty or partial.
     */
    private void listFiles(String dirPath, RxEmitter<List<DirectoryFile>> emitter) throws Exception {
        List<DirectoryFile> directoryFiles = new ArrayList<>();
        // When external storage is not mounted the scan is skipped, and an empty list is still
        // sorted and emitted below.
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                File file = new File(dirPath);
                File[] files = file.listFiles();
                final var showHidden = PrefUtils.getBoolean(PreferenceKeys.SHOW_HIDDEN_FILES, false);
                // If dirPath is not a readable directory, listFiles returns null and this length
                // check throws; the catch logs it and the list emitted is empty.
                if (file.listFiles().length > 0) {
                    for (File file1 : files) {
                        final var name = file1.getName();
                        if (".privacy_safe".equals(name) || ".privacy_safe.old".equals(name) ||
                                ".locked_vault".equals(name) || ".locked_vault.old".equals(name)) {
                            // Don't show the safe folder
                            continue;
                        }
                        // With the preference off, any name starting with a dot is dropped, e.g.
                        // ".nomedia"; the vault names above are dropped regardless of the
                        // preference.
                        if (!showHidden && (name != null && name.startsWith("."))) {
                            // Skip hidden files unless they are enabled
                            continue;
                        }
                        // type 1 = directory, 2 = file
                        DirectoryFile directoryFile = new DirectoryFile(file1.isDirectory() ? 1 : 2);
                        directoryFile.setName(name);
                        directoryFile.setPath(file1.getAbsolutePath());
                        directoryFile.setDirectory(file1.isDirectory());
                        directoryFile.setCreateTime(FormatUtils.formatDateTime(file1.lastModified()));
                        directoryFile.setSize(Formatter.formatFileSize(context, file1.length()));
                        //set file suffix
                        if (!file1.isDirectory()) {
                            directoryFile.setSuffix(AppUtils.getFileExtension(file1.getAbsolutePath()));
                        } else {
                            // A subfolder that cannot be listed yields null, which is counted as 0
                            // entries rather than failing the whole listing.
                            File[] folder = file1.listFiles();
                            int count = folder == null ? 0 : folder.length;
                            directoryFile.setCount(count);
                        }
                        //all Directory files or files are added to the list
                        directoryFiles.add(directoryFile);
                    }

                }
            } catch (Exception e) {
                // Entries added before the failure are kept and still emitted.
                Logger.error(e.toString());
            }
        }
        // Sorting sits outside the try so that it also runs after a failure, keeping the view's
        // order consistent.
        Collections.sort(directoryFiles, new DirectoryFileComparator());
        emitter.onNext(directoryFiles);
        emitter.onComplete();
    }

    /**
     * Builds entries for the storage roots reported by StorageUtils; any exception is logged, and
     * the entries built so far are returned.
     */
    private List<DirectoryFile> loadStorageRoots() {
        List<DirectoryFile> directoryFiles = new ArrayList<>();
        try {
            var directories = StorageUtils.getStoragePaths();
            // With no roots, paths keeps the array from the previous run, or null if there was
            // none.
            if (directories == null) return directoryFiles;

            // The array is sized before the loop, so an exception partway through leaves the later
            // slots null.
            paths = new String[directories.length];
            DirectoryFile directoryFile;
            int fileType;
            for (int i = 0; i < directories.length; i++) {
                Logger.debug("DirectoryFilePresenterImpl", "path----> " + directories[i] + "\n");
                File file = new File(directories[i]);
                fileType = file.isDirectory() ? 1 : 2;
                directoryFile = new DirectoryFile(fileType);
                directoryFile.setName(getRootName(i, file));
                directoryFile.setPath(file.getAbsolutePath());
                directoryFile.setDirectory(file.isDirectory());
                directoryFile.setCreateTime(FormatUtils.formatDateTime(file.lastModified()));
                directoryFile.setSize(Formatter.formatFileSize(context, file.length()));
                if (file.isDirectory()) {
                    // A root that cannot be listed gets a count of 0.
                    directoryFile.setCount(file.listFiles() == null ? 0 : file.listFiles().length);
                }
                directoryFiles.add(directoryFile);
                paths[i] = file.getAbsolutePath();
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        return directoryFiles;
    }

    /**
     * Names roots by position, not by path: index 0 is internal storage, index 1 the SD card, and
     * any later index, e.g. 2, uses the directory's own name.
     */
    private String getRootName(int i, File file) {
        if (i == 0) return context.getString(R.string.inner_storage);
        else return (i == 1) ? context.getString(R.string.sd_card) : file.getName();
    }

    @Override
    public void start2() {
        super.start2();
        loadFileList();
    }

    public void loadFileList() {
        // Java evaluates arguments left to right, so loadStorageRoots has already refreshed paths
        // before the field is read as the second argument.
        view.setFilesAndRoots(loadStorageRoots(), paths);
    }

    /**
     * Listing runs on the IO scheduler; the view gets the result on the main thread.
     */
    public void loadDirectory(String dirPath) {
        // The lambda adapts listFiles to the emitter, so its single onNext and onComplete arrive
        // on the main thread.
        ObservableHelper
                .create((RxEmitter<List<DirectoryFile>> emitter) -> listFiles(dirPath, emitter))
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.get())
                .subscribe(new ObserverCallback<List<DirectoryFile>>(view, true) {
                    @Override
                    public void onNext(List<DirectoryFile> directoryFiles) {
                        super.onNext(directoryFiles);
                        // The qualified this reaches the presenter's view from inside the
                        // anonymous callback.
                        DirectoryFilePresenter.this.view.onFilesLoaded(directoryFiles);
                    }

                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                    }
                });
    }
}
