/*
 * Carries one public, mutable boolean, isUpgrading, given at construction.
 */
package unnamed;

public class DatabaseUpgradeEvent {
  public boolean isUpgrading;

  public DatabaseUpgradeEvent(boolean isUpgrading) {
    this.isUpgrading = isUpgrading;
  }
}
