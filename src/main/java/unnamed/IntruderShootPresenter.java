package unnamed;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.DensityUtils;

import java.util.List;

/**
 * Loads the intruder photos of the current account, newest first (DataManager.getIntruderShoots),
 * for IntruderShootActivity and IntruderShootDetailActivity.
 */
public class IntruderShootPresenter extends BasePresenter<IntruderShootView, IntruderShoot> {

    public IntruderShootPresenter() {
    }

    public void loadData() {
        loadIntoView(() -> DataManager.getInstance().getIntruderShoots(), shoots -> view.showIntruderShoots(shoots),
                message -> view.showError(message));
    }

    /**
     * Called from the list menu only when there are records, after the user confirms. With the
     * feature already on (the menu exists only then) what is left to do is start over: every
     * photo of the current account is deleted, record and image file, and the empty list is shown.
     */
    public void enableIntruderShoot() {
        ObservableHelper.<List<IntruderShoot>>create(emitter -> {
            DataManager dataManager = DataManager.getInstance();
            for (IntruderShoot shoot : dataManager.getIntruderShoots()) {
                DensityUtils.deleteFile(shoot.getImagePath());
                dataManager.deleteIntruderShoot(shoot);
            }
            emitter.onNext(dataManager.getIntruderShoots());
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<IntruderShoot>>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(List<IntruderShoot> shoots) {
                        if (view != null) {
                            view.showIntruderShoots(shoots);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view != null) {
                            view.showError(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
