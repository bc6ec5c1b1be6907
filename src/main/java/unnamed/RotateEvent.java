/*
 * Event carrying one task id, fixed when it is built.
 */
package unnamed;

public class RotateEvent {
  private int taskId;

  public RotateEvent(int taskId) {
    this.taskId = taskId;
  }

  public int getTaskId() {
    return taskId;
  }
}
