/*
 * Event carrying one task id; the no-argument form leaves it 0.
 */
package unnamed;

public class AccountChangedEvent {
  private int taskId;

  public AccountChangedEvent() {
  }

  public AccountChangedEvent(int taskId) {
    this.taskId = taskId;
  }

  public int getTaskId() {
    return taskId;
  }
}
