/*
 * Carries the int id of one task, set once by the constructor.
 */
package unnamed;

public class CoverRotateEvent {
  private int taskId;

  public CoverRotateEvent(int taskId) {
    this.taskId = taskId;
  }

  public int getTaskId() {
    return taskId;
  }
}
