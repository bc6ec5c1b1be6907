package unnamed;

/** A file list changed in a task; CheckedState is posted as this event. */
public interface TaskEvent {
  int getIndex();

  boolean isChecked();

  default int getTaskId() {
    return getIndex();
  }

  default boolean isRelaunch() {
    return isChecked();
  }
}
