/*
 * Reads the saved pay orders from DataManager on the io scheduler and hands them to the attached
 * PayListView on the main thread. Attaching a view starts a load straight away, and loadOrders can
 * be called again to reload.
 */
package unnamed;

import android.content.Context;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;

import java.util.List;

/**
 * Loads the locally saved pay orders, newest first, for PayListActivity. Loading starts as soon
 * as a view is attached.
 */
public class PayListPresenter extends BasePresenter<PayListView, PayOrder> {

    /**
     * Filled in by PayListPresenterInjector. It is read only when a load fails, to format the
     * error text.
     */
    Context context;

    PayListPresenter() {
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The view must already be stored by super.attachView before the load, because the results
        // are delivered to it.
        loadOrders();
    }

    public void loadOrders() {
        ObservableHelper.<List<PayOrder>>create(emitter -> {
            emitter.onNext(DataManager.getInstance().getPayOrders());
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<PayOrder>>() {
                    @Override
                    public void onSubscribe(Action action) {
                        // The cancel Action goes to BasePresenter's addDisposable, so the load can
                        // be cut off together with the presenter's other work.
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(List<PayOrder> orders) {
                        view.hideProgress();
                        // An empty list triggers onDataEmpty and is then still passed to
                        // showOrders, so the list is cleared as well.
                        if (orders.isEmpty()) {
                            view.onDataEmpty();
                        }
                        view.showOrders(orders);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        view.hideProgress();
                        view.showMessage(context.getString(R.string.load_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
