package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

/**
 * What SelectEncryptFilePresenter shows: the files that can be picked.
 */
public interface SelectFileView extends BaseView {
    void showFiles(List<FileInfo> files);

    void hideLoading();

    void detachView();
}
