package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;

import java.util.List;

/**
 * Loads the saved bookmarks for BrowserFragment. Loading starts as soon as a view is attached; a
 * BookmarkEvent makes the fragment call loadBookmarks again.
 */
public class BrowserPresenter extends BasePresenter<BrowserView, Bookmark> {

    public BrowserPresenter() {
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        loadBookmarks();
    }

    public void loadBookmarks() {
        loadIntoView(() -> DataManager.getInstance().getBookmarks(), bookmarks -> view.showBookmarks(bookmarks),
                message -> view.showError(message));
    }
}
