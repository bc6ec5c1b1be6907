package unnamed;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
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
        ObservableHelper.<List<Bookmark>>create(emitter -> {
            emitter.onNext(DataManager.getInstance().getBookmarks());
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<Bookmark>>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(List<Bookmark> bookmarks) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.showBookmarks(bookmarks);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.showError(App.getAppContext().getString(R.string.load_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
