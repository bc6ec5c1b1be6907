package unnamed;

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
        loadIntoView(() -> DataManager.getInstance().getNotes(), notes -> view.showNotes(notes),
                message -> view.showToast(message));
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
