/*
 * Robolectric tests for locking other apps: fake packages with launcher entries are installed
 * through the package-manager shadow. The tests then drive the lock-list tabs, PrfService's window
 * events, the PIN lock screen and the lock settings. PrfService.lockedApps is a static map from
 * package name to whether it is currently locked. The service, the lock screens and these tests
 * all share it, so setUp clears it along with ErrorUtils. The static helpers install and settle
 * are also called from AppHideTest. The last test reads the service's accessibility XML and the
 * manifest's queries element.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.event.CloseDialogsEvent;
import com.zalvatra.anzenbokusu.service.PrfService;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockListFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSecondaryFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.utils.ErrorUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import unnamed.DataManager;

/** Locking other apps: the lock list, the accessibility service and the app-lock screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppLockTest {
  private static final String GAME = "org.example.game";

  @Before
  public void setUp() throws Exception {
    // Each test has fresh storage, so the database singleton is opened again.
    unnamed.DataManagerTest.reopen();
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrfService.lockedApps.clear();
    ErrorUtils.clear();
    // One user app and one app flagged FLAG_SYSTEM, so the user and system tabs each have an entry
    // to list.
    install(GAME, "Game", 0);
    install("org.example.clock", "Clock", ApplicationInfo.FLAG_SYSTEM);
  }

  /** Installs an app with a launcher entry, as the device's package manager would list it. */
  static void install(String pkg, String label, int flags) {
    PackageInfo info = new PackageInfo();
    info.packageName = pkg;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = pkg;
    info.applicationInfo.nonLocalizedLabel = label;
    info.applicationInfo.flags = flags;
    info.applicationInfo.enabled = true;
    android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    Shadows.shadowOf(pm).installPackage(info);
    ResolveInfo ri = new ResolveInfo();
    ri.activityInfo = new ActivityInfo();
    ri.activityInfo.packageName = pkg;
    ri.activityInfo.name = pkg + ".Main";
    ri.activityInfo.applicationInfo = info.applicationInfo;
    // The entry is registered for the general MAIN/LAUNCHER query and for one limited to this
    // package. Listing all launcher apps and resolving one package's launch intent therefore both
    // find it.
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Shadows.shadowOf(pm).addResolveInfoForIntent(launcher, ri);
    Shadows.shadowOf(pm).addResolveInfoForIntent(new Intent(launcher).setPackage(pkg), ri);
  }

  /** Waits for the background work (a lock row written, a service check) and the main thread. */
  static void settle() throws InterruptedException {
    // 20 rounds of a 40 ms sleep followed by a main-looper idle, about 800 ms in all.
    for (int i = 0; i < 20; i++) {
      Thread.sleep(40);
      PasswordScreensTest.idle();
    }
  }

  /**
   * Hosts the fragment in a bare FragmentActivity and idles, so its list is laid out before rows
   * are read.
   */
  private static <T extends AppLockSubFragment> T tab(T fragment) {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    PasswordScreensTest.idle();
    return fragment;
  }

  /**
   * getChildAt counts laid-out children, so position refers to rows currently on screen rather
   * than adapter positions.
   */
  private static String row(AppLockSubFragment tab, int position) {
    RecyclerView list = tab.getView().findViewById(R.id.y3);
    return list.getChildAt(position).<TextView>findViewById(R.id.da).getText().toString();
  }

  @Test
  public void tappingAnAppLocksItOnceTheAccessibilityServiceIsOn() throws Exception {
    install("org.example.alpha", "Alpha", 0);
    AppLockSecondaryFragment userApps = tab(new AppLockSecondaryFragment());
    RecyclerView list = userApps.getView().findViewById(R.id.y3);
    // With Alpha added, the user tab lists two apps, and Game is the second row.
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals("Game", row(userApps, 1));

    // Without PrfService enabled, the tap starts the guide and then the accessibility settings,
    // and nothing is locked.
    list.getChildAt(1).performClick();
    Intent guide = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(AccessibilityGuideActivity.class.getName(), guide.getComponent().getClassName());
    Intent settings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
    assertTrue(DataManager.getInstance().getLockApps().isEmpty());

    // Listing the service as enabled makes the same tap lock Game. It moves to the first row, its
    // lock row is written, lockedApps marks it true and app_lock_using is set.
    Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        RuntimeEnvironment.getApplication().getPackageName() + "/.service.PrfService");
    list.getChildAt(1).performClick();
    settle();
    assertEquals("Game", row(userApps, 0));
    assertEquals(GAME, DataManager.getInstance().getLockApps().get(0).getPackageName());
    assertEquals(Boolean.TRUE, PrfService.lockedApps.get(GAME));
    assertTrue(PrefUtils.getBoolean("app_lock_using", false));

    // The system tab lists only Clock, and a newly built user tab still shows Game first.
    AppLockListFragment systemApps = tab(new AppLockListFragment());
    assertEquals(1, systemApps.getView().<RecyclerView>findViewById(R.id.y3).getAdapter().getItemCount());
    assertEquals("Clock", row(systemApps, 0));
    assertEquals("Game", row(tab(new AppLockSecondaryFragment()), 0));
  }

  /**
   * Stores a gesture password and a lock row for Game, then starts the service with a root window
   * marked visible to the user.
   */
  private PrfService lockedGameInFront() {
    PrefUtils.putString("gesture_password", "0125");
    DataManager.getInstance().addLockApp("Game", GAME);
    PrfService service = Robolectric.setupService(PrfService.class);
    AccessibilityNodeInfo window = AccessibilityNodeInfo.obtain();
    window.setVisibleToUser(true);
    Shadows.shadowOf(service).setRootInActiveWindow(window);
    return service;
  }

  /**
   * Sends a window-state change for pkg and returns the next activity the application started, or
   * null when no lock was raised.
   */
  private static Intent bringToFront(PrfService service, String pkg) throws Exception {
    AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    event.setPackageName(pkg);
    service.onAccessibilityEvent(event);
    settle();
    return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  @Test
  public void aLockedAppInFrontRaisesTheLockUntilUnlockedAndTheScreenGoesOff() throws Exception {
    PrfService service = lockedGameInFront();
    settle();
    // A locked app coming to the front starts the gesture lock screen, passing the package and
    // label as extras.
    Intent lock = bringToFront(service, GAME);
    assertEquals(GesturePasswordAppLockActivityN.class.getName(), lock.getComponent().getClassName());
    assertEquals(GAME, lock.getStringExtra("extra_package_name"));
    assertEquals("Game", lock.getStringExtra("extra_app_name"));

    // While Game is marked unlocked, no lock starts. A screen-off broadcast sets it back to
    // locked.
    PrfService.lockedApps.put(GAME, false);
    assertNull(bringToFront(service, GAME));
    service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    PasswordScreensTest.idle();
    assertEquals(Boolean.TRUE, PrfService.lockedApps.get(GAME));

    // With the fake lock on, FakeLockActivity is raised instead of the gesture screen.
    PrfService.setFakeLockEnabled(true);
    assertEquals(FakeLockActivity.class.getName(),
        bringToFront(service, GAME).getComponent().getClassName());
    PrfService.setFakeLockEnabled(false);
  }

  @Test
  public void theInstallerIsGuardedExceptForThreeMinutesAfterAnUnlock() throws Exception {
    PrefUtils.putBoolean("install_defend", true);
    PrfService service = lockedGameInFront();
    ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
    // With install_defend on, the package installer coming to the front raises a lock carrying
    // extra_install_defend.
    Intent lock = bringToFront(service, "com.android.packageinstaller");
    assertTrue(lock.getBooleanExtra("extra_install_defend", false));
    // Right after markUnlockTime no lock starts. Once 3 minutes have passed, the installer is
    // guarded again.
    PrfService.markUnlockTime();
    assertNull(bringToFront(service, "com.android.packageinstaller"));
    ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
    assertTrue(bringToFront(service, "com.android.packageinstaller").getBooleanExtra("extra_install_defend", false));
  }

  @Test
  public void theRightPinUnlocksTheAppAndHomeClosesTheLock() throws Exception {
    PrefUtils.putString("number_password", "2580");
    PrefUtils.putInt("unlock_mode", 1);
    PrfService.lockedApps.put(GAME, true);
    // The PIN screen is opened directly, with Game marked locked and the stored PIN 2580.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NumberPasswordAppLockActivityN.class)
        .putExtra("extra_package_name", GAME).putExtra("extra_app_name", "Game");
    NumberPasswordAppLockActivityN lock =
        Robolectric.buildActivity(NumberPasswordAppLockActivityN.class, intent).setup().get();
    PasswordScreensTest.idle();
    // Typing the stored PIN marks Game unlocked without starting another activity. Back then
    // finishes the lock screen.
    PasswordScreensTest.type(lock, "2580");
    assertEquals(Boolean.FALSE, PrfService.lockedApps.get(GAME));
    assertNull(Shadows.shadowOf(lock).getNextStartedActivity());
    lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    assertTrue(lock.isFinishing());

    NumberPasswordAppLockActivityN again =
        Robolectric.buildActivity(NumberPasswordAppLockActivityN.class, intent).setup().get();
    // A CloseDialogsEvent on the default bus also finishes an open lock screen.
    EventBus.getDefault().post(new CloseDialogsEvent());
    assertTrue(again.isFinishing());
  }

  @Test
  public void theRelockChoiceIsStoredAndRelocksAtOnce() throws Exception {
    PrfService.lockedApps.put(GAME, false);
    AppLockSettingActivity settings = Robolectric.buildActivity(AppLockSettingActivity.class).setup().get();
    settings.findViewById(R.id.d8).performClick();
    PasswordScreensTest.idle();
    com.afollestad.materialdialogs.MaterialDialog dialog =
        (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    // Choosing the first relock option stores app_lock_mechanism 0 (the default 1 shows it was
    // written) and locks Game at once.
    dialog.setSelectedIndex(0);
    dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
    assertEquals(0, PrefUtils.getInt("app_lock_mechanism", 1));
    assertEquals(Boolean.TRUE, PrfService.lockedApps.get(GAME));

    settings.findViewById(R.id.d2).performClick();
    PasswordScreensTest.idle();
    // This click leaves app_lock_fake false and starts no activity.
    assertFalse(PrefUtils.getBoolean("app_lock_fake", false));
    assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
  }

  @Test
  public void theHelpPageClosesWithItsButton() throws Exception {
    AppLockHelpActivity help = Robolectric.buildActivity(AppLockHelpActivity.class).setup().get();
    help.findViewById(R.id.gu).performClick();
    assertTrue(help.isFinishing());
  }

  /**
   * PrfService reads the active window's content (Android gives it only to a service that says it
   * may), and on Android 11+ the app lists show only the launcher apps the manifest asks to see.
   */
  @Test
  public void theServiceMayReadWindowsAndTheAppMaySeeLauncherApps() throws Exception {
    android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    android.content.pm.ServiceInfo service = pm.getServiceInfo(
        new android.content.ComponentName(RuntimeEnvironment.getApplication(), PrfService.class),
        android.content.pm.PackageManager.GET_META_DATA);
    android.content.res.XmlResourceParser config =
        service.loadXmlMetaData(pm, android.accessibilityservice.AccessibilityService.SERVICE_META_DATA);
    // Skips to the first start tag, the root element of the service's accessibility config.
    while (config.next() != org.xmlpull.v1.XmlPullParser.START_TAG) {
    }
    assertTrue(config.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
        "canRetrieveWindowContent", false));
    // Parses the source manifest by a relative path, so the test must run from the module root.
    // The first category under the first queries element must be LAUNCHER.
    org.w3c.dom.Element queries = (org.w3c.dom.Element) javax.xml.parsers.DocumentBuilderFactory.newInstance()
        .newDocumentBuilder().parse(new java.io.File("src/main/AndroidManifest.xml"))
        .getElementsByTagName("queries").item(0);
    org.w3c.dom.Element launcher = (org.w3c.dom.Element) queries.getElementsByTagName("category").item(0);
    assertEquals(Intent.CATEGORY_LAUNCHER, launcher.getAttribute("android:name"));
  }
}
