package unnamed;

/** One event with DatabaseUpgradeEvent. */
public class UpgradeEvent extends DatabaseUpgradeEvent {
  public UpgradeEvent(boolean isUpgrading) {
    super(isUpgrading);
  }
}
