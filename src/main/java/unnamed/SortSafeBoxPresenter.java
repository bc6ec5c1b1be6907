package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.base.BasePresenter2;
import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.base.ObserverCallback;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Presenter of the drag-to-sort screen of safe boxes: loads the current space's boxes in sort
 * order when the view attaches, and stores a finished drag as a move between two sort indexes
 * (the same renumbering HideAppPresenter3.moveItem does for hidden apps).
 */
public class SortSafeBoxPresenter extends BasePresenter<SafeBoxView, SafeBox> implements BasePresenter2 {
    Context context;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        loadSafeBoxes();
    }

    public void loadSafeBoxes() {
        ObservableHelper.<List<SafeBox>>create(e -> {
                    e.onNext(DataManager.getInstance().getUserSafeBoxes());
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<List<SafeBox>>(view, false) {
                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<SafeBox> list) {
                        super.onNext(list);
                        if (view != null) {
                            view.showSafeBoxes(list);
                            view.hideProgress();
                        }
                    }
                });
    }

    /**
     * Moves the box at sort index from to sort index to. Moving from 5 to 2 renumbers the boxes at
     * 2..4 to 3..5 and puts the moved box at 2; moving from 2 to 5 renumbers 3..5 to 2..4 and puts
     * it at 5. Neighbours just trade indexes. The home of this task then lists the new order.
     */
    public void updateSortIndex(int from, int to) {
        ObservableHelper.<Boolean>create(e -> {
                    moveSafeBox(from, to);
                    e.onNext(true);
                    e.onComplete();
                }
        ).compose(RxSchedulers.ioToMain())
                .subscribe(new ObserverCallback<Boolean>(view, false) {
                    @Override
                    public void onSubscribe(Action d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Boolean moved) {
                        super.onNext(moved);
                        EventBus.getDefault().post(new CheckedState(((Activity) context).getTaskId()));
                    }
                });
    }

    private void moveSafeBox(int from, int to) {
        DataManager dataManager = DataManager.getInstance();
        SafeBox fromBox = dataManager.findSafeBoxBySortIndex(from);
        SafeBox toBox = dataManager.findSafeBoxBySortIndex(to);
        Logger.d("from box: " + fromBox + ", to box: " + toBox);
        if (fromBox == null || toBox == null || from == to) {
            return;
        }
        if (Math.abs(from - to) == 1) {
            fromBox.setSortIndex(to);
            toBox.setSortIndex(from);
            dataManager.updateSafeBox(fromBox);
            dataManager.updateSafeBox(toBox);
            return;
        }
        // Upward: the boxes at to..from-1 move down one place; downward: from+1..to move up one.
        List<SafeBox> shifted = from > to
                ? dataManager.querySafeBoxesBySortRange(to, from - 1)
                : dataManager.querySafeBoxesBySortRange(from + 1, to);
        int index = from > to ? to + 1 : from;
        for (SafeBox box : shifted) {
            box.setSortIndex(index++);
            dataManager.updateSafeBox(box);
        }
        fromBox.setSortIndex(to);
        dataManager.updateSafeBox(fromBox);
    }
}
