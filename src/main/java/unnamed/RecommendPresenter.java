/*
 * Downloads a JSON array of AppRecommend from recommendUrl on the io scheduler, parses it with
 * Gson, and hands the list to the attached RecommendView on the main thread. Attaching a view
 * starts a load, and the progress indicator is hidden on success and on failure alike.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import java.util.List;

/**
 * Loads the recommended-apps list from the server for AppRecommendActivity and AboutActivity.
 * Loading starts as soon as a view is attached; a retry calls loadRecommend again.
 */
public class RecommendPresenter extends BasePresenter<RecommendView, AppRecommend> {
    /** JSON array of AppRecommend. */
    public static String recommendUrl = "https://docs.example/recommend.json";

    /**
     * Filled in by RecommendPresenterInjector; read only to format the error message.
     */
    Context context;

    RecommendPresenter() {
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        loadRecommend();
    }

    public void loadRecommend() {
        ObservableHelper.<List<AppRecommend>>create(emitter -> {
            // Generic types are erased at runtime, so the TypeToken subclass tells Gson the
            // element type. A download or parse exception ends up in onError.
            List<AppRecommend> list = new Gson().fromJson(UpdateChecker.download(recommendUrl),
                    new TypeToken<List<AppRecommend>>() {
                    }.getType());
            // If the JSON is the literal null, Gson returns null, and RxJava 2 turns a null onNext
            // into a NullPointerException sent to onError.
            emitter.onNext(list);
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<AppRecommend>>() {
                    @Override
                    public void onSubscribe(Action action) {
                        // Registered with BasePresenter so that this request is cancelled along
                        // with the presenter's other work.
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(List<AppRecommend> recommends) {
                        view.hideProgress();
                        view.showAppRecommends(recommends);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideProgress();
                        // The exception text is fed into the load_failed string for the view.
                        view.showError(context.getString(R.string.load_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
