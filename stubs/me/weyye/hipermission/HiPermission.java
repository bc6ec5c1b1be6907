// Stand-in for HiPermission (me.weyye): explains the permissions an activity needs in a dialog, asks for
// the missing ones through a hidden fragment and reports the answers to a PermissionCallback.
package me.weyye.hipermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.List;

/**
 * Checks each item's permission, and if any are missing, names them in a dialog. OK adds a
 * headless fragment that requests them and reports each answer, then onFinish if all were granted
 * or onClose otherwise; Cancel calls onClose.
 */
public class HiPermission {
  private final Activity activity;
  private String title;
  private String subTitle;
  private String tip;
  private List<PermissionItem> items = new ArrayList<>();

  private HiPermission(Activity activity) {
    this.activity = activity;
  }

  public static HiPermission create(Activity activity) {
    return new HiPermission(activity);
  }

  public HiPermission title(String title) {
    this.title = title;
    return this;
  }

  public HiPermission subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  public HiPermission tip(String tip) {
    this.tip = tip;
    return this;
  }

  public HiPermission permissions(List<PermissionItem> items) {
    this.items = items;
    return this;
  }

  public void checkMutiPermission(PermissionCallback callback) {
    List<PermissionItem> missing = new ArrayList<>();
    for (PermissionItem item : items) {
      if (activity.checkSelfPermission(item.permission) != PackageManager.PERMISSION_GRANTED) {
        missing.add(item);
      }
    }
    if (missing.isEmpty()) {
      callback.onFinish();
      return;
    }
    StringBuilder message = new StringBuilder(tip == null ? "" : tip);
    for (PermissionItem item : missing) {
      message.append("\n• ").append(item.permissionName);
    }
    // A plain AlertDialog that lists permission names stands in for the library's own styled
    // dialog, which shows the permission items with icons.
    new AlertDialog.Builder(activity)
        .setTitle(subTitle == null ? title : title + " — " + subTitle)
        .setMessage(message.toString())
        .setCancelable(false)
        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onClose())
        .setPositiveButton(android.R.string.ok, (d, w) -> request(missing, callback))
        .show();
  }

  private void request(List<PermissionItem> missing, PermissionCallback callback) {
    RequestFragment fragment = new RequestFragment();
    fragment.items = missing;
    fragment.callback = callback;
    activity.getFragmentManager().beginTransaction().add(fragment, "hipermission").commitAllowingStateLoss();
  }

  /** Asks for the permissions once it is added and hands the answers on. */
  public static class RequestFragment extends Fragment {
    List<PermissionItem> items;
    PermissionCallback callback;

    @Override
    public void onStart() {
      super.onStart();
      if (items == null) {
        return;
      }
      String[] permissions = new String[items.size()];
      for (int i = 0; i < permissions.length; i++) {
        permissions[i] = items.get(i).permission;
      }
      requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      boolean all = true;
      for (int i = 0; i < permissions.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          callback.onGuarantee(permissions[i], i);
        } else {
          all = false;
          callback.onDeny(permissions[i], i);
        }
      }
      if (all) {
        callback.onFinish();
      } else {
        callback.onClose();
      }
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      items = null;
    }
  }
}
