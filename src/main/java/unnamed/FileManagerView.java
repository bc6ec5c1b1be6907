/*
 * Contract a presenter uses to update one screen: box and file lists, empty or error states, and
 * progress and totals for file operations and encryption.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

/**
 * Screen callbacks of SafeBoxFilePresenter: boxes and files loaded, transfer progress and results.
 */
public interface FileManagerView extends BaseView {
    void showSafeBoxes(List<SafeBox> boxes);
    void showFiles(List<FileInfo> files);
    /**
     * Pairs the files with a parallel list of selection flags.
     */
    void showFilesWithSelection(List<FileInfo> files, List<Boolean> fileChecks);
    void showEmpty();
    void showError(String msg);
    void showProgress(int percent);
    /**
     * The count arrives as ready-made text, while the percent stays an int.
     */
    void showFileOperation(String count, int percent, boolean isRestore);
    void showTotal(int count, boolean isRestore);
    void showEncryptOperation(String count, int percent);
    void showEncryptResult(int successCount);

}
