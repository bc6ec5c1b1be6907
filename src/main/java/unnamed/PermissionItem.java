package unnamed;

/**
 * A permission listed by PermissionRequestBuilder: its name, a label and an icon.
 */
public class PermissionItem {
  public final String permission;
  public final String name;
  public final int icon;

  public PermissionItem(String permission, String name, int icon) {
    this.permission = permission;
    this.name = name;
    this.icon = icon;
  }
}
