/*
 * Robolectric tests of PermissionRequester2 asking for all-files access. Each test starts with the
 * all-files app op in its default mode, so the request opens the system's all-files settings page
 * first. Only after that page returns does the requester ask for the runtime permissions listed
 * with it, and the listener hears nothing in between. The second test checks that recreating the
 * activity leaves no fragment tagged permission_requester behind.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The permission request the home's storage prompt goes through (HomePromptsTest has the job). */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequester2Test {

  /**
   * The permission is named by its string, and the requester matches it by that name.
   */
  private static final String MANAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
  /**
   * Every listener callback appends a line here, so an empty list means neither a grant nor a
   * denial was reported.
   */
  private final List<String> heard = new ArrayList<>();

  @Before
  public void noAllFilesAccess() {
    ShadowEnvironment.addExternalDir("emulated");
    Application app = RuntimeEnvironment.getApplication();
    // MODE_DEFAULT for this app's uid and package means all-files access is not granted, which
    // makes the requester open the settings page.
    shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
        app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
  }

  private void ask(Activity activity, String... permissions) {
    PermissionRequester2 requester = PermissionRequester2.with(activity);
    for (String permission : permissions) {
      requester.permission(permission);
    }
    requester.request(new PermissionListener() {
      @Override
      public void onGranted(List<String> granted, boolean all) {
        heard.add("granted " + granted);
      }

      @Override
      public void onDenied(List<String> denied, boolean never) {
        heard.add("denied " + denied);
      }
    });
    // The main looper runs until idle, so anything the request queued has happened before the test
    // checks.
    idleMainLooper();
  }

  /** Back from the all-files page, the runtime permissions asked with it are asked in turn. */
  @Test
  public void allFilesAccessWithARuntimePermissionAsksForBoth() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ask(activity, MANAGE, Manifest.permission.CAMERA);
    Intent page = shadowOf(activity).getNextStartedActivity();
    // The first thing started is the all-files settings page, not the permission dialog.
    assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());

    // Cancelling the page leaves all-files access ungranted.
    shadowOf(activity).receiveResult(page, Activity.RESULT_CANCELED, null);
    idleMainLooper();
    // Nothing is reported yet, because the runtime part is still pending.
    assertEquals(new ArrayList<String>(), heard);
    Intent dialog = shadowOf(activity).getNextStartedActivity();
    assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
    // The dialog asks only for CAMERA; all-files access is granted through settings, not in this
    // dialog.
    assertArrayEquals(new String[] {Manifest.permission.CAMERA},
        dialog.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
  }

  /** A screen recreated while the page is open keeps no request whose listener went with it. */
  @Test
  public void aRecreatedScreenDropsTheRequest() {
    ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
    ask(screen.get(), MANAGE);
    // Recreating the activity destroys the one that held the listener.
    screen.recreate();
    idleMainLooper();
    assertNull(screen.get().getFragmentManager().findFragmentByTag("permission_requester"));
  }
}
