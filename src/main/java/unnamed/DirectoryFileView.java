package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.DirectoryFile;

import java.util.List;

/**
 * What DirectoryFilePresenter shows: the storage roots (with their paths, same order) and the
 * entries of an opened folder.
 */
public interface DirectoryFileView extends BaseView {
    void setFilesAndRoots(List<DirectoryFile> files, String[] rootPaths);

    void onFilesLoaded(List<DirectoryFile> files);

    void showLoading();

    void hideLoading();

    void showError(String message);
}
