/*
 * Builds a permission request in chained steps; setCallback finishes the chain. If nothing is
 * denied, the callback hears onFinish at once. Otherwise a dialog lists the labels, and OK passes
 * all the permissions to PermissionRequester2, whose answer is turned into per-permission onShow
 * or onHide calls followed by onFinish or onClose.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Explains the permissions the app needs in a dialog, then asks for them; the callback hears the
 * outcome. The request starts once the callback is set.
 */
public class PermissionRequestBuilder {
  private final Activity activity;
  private String title;
  private String appName;
  private String message;
  /**
   * Defaults to empty, and with an empty list setCallback reports onFinish without showing
   * anything. setPermissions replaces the list rather than adding to it.
   */
  private List<PermissionItem> permissions = new ArrayList<>();

  private PermissionRequestBuilder(Activity activity) {
    this.activity = activity;
  }

  public static PermissionRequestBuilder with(Activity activity) {
    return new PermissionRequestBuilder(activity);
  }

  public PermissionRequestBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public PermissionRequestBuilder setAppName(String appName) {
    this.appName = appName;
    return this;
  }

  public PermissionRequestBuilder setMessage(String message) {
    this.message = message;
    return this;
  }

  public PermissionRequestBuilder setPermissions(List<PermissionItem> permissions) {
    this.permissions = permissions;
    return this;
  }

  public void setCallback(GuideCallback callback) {
    List<String> names = new ArrayList<>();
    for (PermissionItem item : permissions) {
      names.add(item.permission);
    }
    // Every listed permission already granted: no dialog is shown and no request is made.
    if (PermissionRequester2.deniedOf(activity, names).isEmpty()) {
      callback.onFinish();
      return;
    }
    // The message comes first, then one bullet line per label. For example, message "Needs:" with
    // Camera and Storage gives "Needs:\n• Camera\n• Storage".
    StringBuilder text = new StringBuilder(message == null ? "" : message);
    for (PermissionItem item : permissions) {
      text.append("\n• ").append(item.name);
    }
    // With no title set, the dialog title falls back to the app name.
    new AlertDialog.Builder(activity)
        .setTitle(title != null ? title : appName)
        .setMessage(text.toString())
        .setCancelable(false)
        .setNegativeButton(android.R.string.cancel, (d, w) -> callback.onClose())
        .setPositiveButton(android.R.string.ok, (d, w) -> {
          PermissionRequester2 requester = PermissionRequester2.with(activity);
          for (String name : names) {
            requester.permission(name);
          }
          requester.request(new PermissionListener() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
              for (String name : granted) {
                // The index is the position in the builder's own list, so the callback can match
                // it to the PermissionItem it came from.
                callback.onShow(name, names.indexOf(name));
              }
              // onFinish comes only when every permission is granted; after a partial grant,
              // onDenied follows with onHide calls and onClose.
              if (all) {
                callback.onFinish();
              }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
              for (String name : denied) {
                // For example, if [A, B] is asked and B is refused, the callback gets onShow(A,
                // 0), then onHide(B, 1), then onClose.
                callback.onHide(name, names.indexOf(name));
              }
              callback.onClose();
            }
          });
        })
        .show();
  }
}
