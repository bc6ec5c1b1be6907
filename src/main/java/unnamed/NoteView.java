package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.Note;

import java.util.List;

/**
 * View of NotePresenter: the private notes list (NoteFragment).
 */
public interface NoteView extends BaseView {
    void showNotes(List<Note> notes);

    void showToast(String msg);
}
