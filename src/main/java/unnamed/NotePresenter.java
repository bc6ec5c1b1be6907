package unnamed;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BasePresenter;
import com.zalvatra.anzenbokusu.db.entity.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads and deletes the private notes of the current account for NoteFragment. The order follows
 * the "note_sort" preference (read by DataManager.getNotes).
 */
public class NotePresenter extends BasePresenter<NoteView, Note> {

    public NotePresenter() {
    }

    public void loadNotes() {
        ObservableHelper.<List<Note>>create(emitter -> {
            emitter.onNext(DataManager.getInstance().getNotes());
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<List<Note>>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(List<Note> notes) {
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.showNotes(notes);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view == null) {
                            return;
                        }
                        view.hideProgress();
                        view.showToast(App.getAppContext().getString(R.string.load_failed, e.toString()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The caller clears its selection list right after this call, so the notes are copied before
     * the deletion runs in the background.
     */
    public void deleteNotes(List<Note> notes) {
        List<Note> toDelete = new ArrayList<>(notes);
        ObservableHelper.<Boolean>create(emitter -> {
            DataManager.getInstance().deleteNotes(toDelete);
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Action action) {
                        addDisposable(action);
                    }

                    @Override
                    public void onNext(Boolean deleted) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(e.toString());
                        if (view != null) {
                            view.showToast(e.toString());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
