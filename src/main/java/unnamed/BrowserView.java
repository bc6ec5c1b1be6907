package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;

import java.util.List;

/**
 * View of BrowserPresenter: the bookmark grid of the private browser (BrowserFragment).
 */
public interface BrowserView extends BaseView {
    void showBookmarks(List<Bookmark> bookmarks);

    void showError(String msg);
}
