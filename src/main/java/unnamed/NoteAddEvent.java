/*
 * Holds the Note given to the constructor; getNote returns that same reference.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.Note;

public class NoteAddEvent {
  private Note note;

  public NoteAddEvent(Note note) {
    this.note = note;
  }

  public Note getNote() {
    return note;
  }
}
