/*
 * Event carrying one Note, fixed at construction and read through getNote.
 */
package unnamed;

import com.zalvatra.anzenbokusu.db.entity.Note;

public class NoteUpdateEvent {
  private Note note;

  public NoteUpdateEvent(Note note) {
    this.note = note;
  }

  public Note getNote() {
    return note;
  }
}
