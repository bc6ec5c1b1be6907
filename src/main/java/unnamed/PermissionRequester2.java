/*
 * Checks and requests runtime permissions for one Activity. If all are already granted, the
 * listener hears about it at once; if not, a headless ResultFragment is added, runs the request
 * from its onCreate, and reports back through report. MANAGE_EXTERNAL_STORAGE is checked with
 * Environment.isExternalStorageManager and requested through its settings page, after which any
 * runtime permissions asked with it are requested.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the result. All-files access is a settings page, not a
 * dialog: it is checked again when the user comes back from that page.
 */
public class PermissionRequester2 {
  private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
  /**
   * Tag of the headless fragment added for each request.
   */
  private static final String TAG = "permission_requester";
  private final Activity activity;
  /**
   * Kept in the order added and not deduplicated; deniedOf keeps that order.
   */
  private final List<String> permissions = new ArrayList<>();

  private PermissionRequester2(Activity activity) {
    this.activity = activity;
  }

  public static PermissionRequester2 with(Activity activity) {
    return new PermissionRequester2(activity);
  }

  public PermissionRequester2 permission(String permission) {
    permissions.add(permission);
    return this;
  }

  /**
   * Same as request.
   */
  public void listener(PermissionListener listener) {
    request(listener);
  }

  public void request(PermissionListener listener) {
    List<String> denied = deniedOf(activity, permissions);
    if (denied.isEmpty()) {
      // The listener gets a copy, so adding permissions to this requester later leaves the
      // reported list unchanged.
      listener.onGranted(new ArrayList<>(permissions), true);
      return;
    }
    ResultFragment fragment = new ResultFragment();
    fragment.permissions = new ArrayList<>(permissions);
    fragment.listener = listener;
    // commitAllowingStateLoss lets the request start even after the activity has saved its state;
    // the fragment's onCreate then sends the request.
    activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
  }

  public static void openSettings(Activity activity, List<String> permissions) {
    // A list with all-files access opens that settings page; any other list, or null, opens the
    // app's details page.
    Intent intent = permissions != null && permissions.contains(MANAGE)
        ? new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
        : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + activity.getPackageName()));
    activity.startActivity(intent);
  }

  static List<String> deniedOf(Activity activity, List<String> permissions) {
    List<String> denied = new ArrayList<>();
    for (String permission : permissions) {
      // All-files access is not a runtime permission, so checkSelfPermission cannot report it and
      // the Environment check is used.
      boolean granted = MANAGE.equals(permission) ? Environment.isExternalStorageManager()
          : activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
      if (!granted) {
        denied.add(permission);
      }
    }
    return denied;
  }

  /**
   * Headless fragment that receives the answer.
   */
  public static class ResultFragment extends Fragment {
    List<String> permissions;
    PermissionListener listener;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      if (permissions == null) {
        // Recreated after its screen was: the request and its listener went with the old one.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return;
      }
      // All-files access goes first, on its own settings page; any remaining runtime permissions
      // are asked when the user comes back, in onActivityResult.
      if (permissions.contains(MANAGE)) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, 1);
      } else {
        // Request code 2 marks a runtime request; onRequestPermissionsResult does not read it.
        requestPermissions(permissions.toArray(new String[0]), 2);
      }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Back from the all-files page: the runtime permissions asked with it are asked now.
      List<String> runtime = new ArrayList<>(permissions);
      // The result code from the settings page says nothing about the grant, so report reads the
      // real state again instead.
      runtime.remove(MANAGE);
      if (runtime.isEmpty()) {
        // Only all-files access was asked: passing false makes a still-denied result count as
        // never, since the settings page offers no rationale.
        report(false);
      } else {
        requestPermissions(runtime.toArray(new String[0]), 2);
      }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
      // The results array is not read; report asks deniedOf again, which also covers all-files
      // access asked earlier.
      report(true);
    }

    private void report(boolean canAskAgain) {
      Activity activity = getActivity();
      List<String> denied = deniedOf(activity, permissions);
      // The fragment removes itself before the listener runs, so one request adds one fragment and
      // removes it once.
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
      if (denied.isEmpty()) {
        listener.onGranted(permissions, true);
        return;
      }
      boolean never = !canAskAgain;
      // Denied permissions count as never only when none of them would still show a rationale. For
      // example, if CAMERA is denied and shouldShowRequestPermissionRationale(CAMERA) returns
      // false, never is true.
      if (canAskAgain) {
        never = true;
        for (String permission : denied) {
          if (activity.shouldShowRequestPermissionRationale(permission)) {
            never = false;
          }
        }
      }
      // On a partial grant, onGranted(…, false) comes before onDenied. For example, asking [A, B,
      // C] with B denied gives onGranted([A, C], false), then onDenied([B], never).
      if (denied.size() < permissions.size()) {
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        listener.onGranted(granted, false);
      }
      listener.onDenied(denied, never);
    }
  }
}
