package unnamed;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

/**
 * Screen callbacks for showing safe boxes and files and for updating, checking or removing single
 * items by position.
 */
public interface FileManagerView extends BaseView{
    void showSafeBoxes(List<SafeBox> boxes);
    void showFiles(List<FileInfo> files);
    void showFileChecks(List<FileInfo> files, List<Boolean> fileChecks);
    void refreshList();
    void showToast(String msg);
    void showMessage(String msg, int position);
    void onItemRemoved(int position);
    void updateEntry(String origin, int position, boolean notify);
    void onSelectionChanged(int p);
    void setItemChecked(int position, boolean isChecked);

}
