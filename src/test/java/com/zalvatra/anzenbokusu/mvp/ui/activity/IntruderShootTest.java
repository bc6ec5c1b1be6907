/*
 * Tests the intruder-photo feature end to end under Robolectric. Each test starts from a reopened
 * data layer, granted storage and camera permissions, and one front camera registered with id 1.
 * It then drives one part of the feature: wrong patterns on the lock screen starting
 * RecordService, the presenter loading and deleting photos, the shortcut dialog, the media-store
 * query, or the list and detail screens being drawn. Screens are opened through the
 * PasswordScreensTest, SplashActivityTest and BehindCheck helpers. Background work is awaited by
 * polling with short sleeps and main-looper idles, for a bounded number of tries.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;
import com.zalvatra.anzenbokusu.utils.CameraUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.MediaPathUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.camera.service.RecordService;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import unnamed.DataManager;
import unnamed.IntruderEvent;
import unnamed.IntruderShootPresenter;
import unnamed.IntruderShootView;

/**
 * Intruder photos: a wrong password at the chosen count starts RecordService, whose front-camera
 * shot is stored for the user; the list's presenter; the secret camera's launcher shortcut. The
 * list, detail and secret-camera screens stop at their integrity checks under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class IntruderShootTest {
  /**
   * onEvent adds to this list on whichever thread posts the event, while the test thread polls it,
   * so a copy-on-write list keeps the reads and the add from interfering.
   */
  private final List<IntruderEvent> events = new CopyOnWriteArrayList<>();

  @Before
  public void setUp() throws Exception {
    // Each test has a fresh application and storage, so the data layer is opened again.
    unnamed.DataManagerTest.reopen();
    // Granted before any screen or service runs, so their permission checks pass.
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    // Registers camera id 1 as front-facing; the first test expects RecordService to be started
    // with exactly this id.
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(1, front);
  }

  /**
   * Receives events only between the register and unregister calls in the first test; the other
   * tests never register.
   */
  @Subscribe
  public void onEvent(IntruderEvent event) {
    events.add(event);
  }

  /** A user with the pattern 0125 and intruder photos on, at the lock screen. */
  private GesturePasswordActivityN lockWithIntruderPhotos(int failedTimeChoice) throws Exception {
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "0125");
    PrefUtils.putBoolean("pass_security_question", true);
    PrefUtils.putBoolean("unlock", false);
    PrefUtils.putBoolean("intruder_shoot", true);
    // The value is the index of the user's choice, not a count of failures: 0 takes a photo on the
    // first wrong pattern, while 1 waits for the third, as the two tests below show.
    PrefUtils.putInt("intruder_shoot_password_failed_time", failedTimeChoice);
    return PasswordScreensTest.open(SplashActivityTest.launch());
  }

  /**
   * Robolectric removes the intent it returns, so each call yields the next start and null once
   * none are left.
   */
  private static Intent nextService() {
    return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
  }

  @Test
  public void aWrongPatternTakesAnIntruderPhotoForTheUser() throws Exception {
    EventBus.getDefault().register(this);
    GesturePasswordActivityN lock = lockWithIntruderPhotos(0);
    // The pattern 0-1-2-3 differs from the stored 0125, so this counts as a wrong attempt.
    PasswordScreensTest.draw(lock, 0, 1, 2, 3);
    Intent start = nextService();
    assertNotNull(start);
    assertEquals(RecordService.class.getName(), start.getComponent().getClassName());
    // The start must carry action 3 and the front camera's id, 1, as registered in setUp.
    assertEquals(3, start.getIntExtra("action", 0));
    assertEquals(1, start.getIntExtra("cameraId", 0));

    // Runs the service on the captured intent, with flags 0 and start id 1, as the system would.
    ServiceController<RecordService> service =
        Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
    // The photo is stored on a thread of its own, which posts the event last.
    for (int i = 0; i < 100 && events.isEmpty(); i++) {
      Thread.sleep(50);
    }
    // Unsubscribes before asserting, so this test object does not stay on the default bus for
    // later tests.
    EventBus.getDefault().unregister(this);
    List<IntruderShoot> shots = DataManager.getInstance().getIntruderShoots();
    assertEquals(1, shots.size());
    IntruderShoot shot = shots.get(0);
    // The stored row belongs to the current account and starts unseen.
    assertEquals(FileUtils.getAccountName(), shot.getAccount());
    assertFalse(shot.isSee());
    File photo = new File(shot.getImagePath());
    // The photo file sits directly in the intruder directory and holds data.
    assertEquals(new File(PathUtils.getIntruderDir()), photo.getParentFile());
    assertTrue(photo.length() > 0);
    assertTrue(PrefUtils.getBoolean("new_intruder", false));
    // Exactly one event, so the photo was reported once.
    assertEquals(1, events.size());
    // The service stops itself once the photo is stored.
    assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
  }

  @Test
  public void withThreeFailuresChosenOnlyTheThirdWrongPatternTakesAPhoto() throws Exception {
    GesturePasswordActivityN lock = lockWithIntruderPhotos(1);
    PasswordScreensTest.draw(lock, 0, 1, 2, 3);
    PasswordScreensTest.draw(lock, 0, 1, 2, 3);
    // Null here proves the first two wrong patterns started no service under choice 1.
    assertNull(nextService());
    PasswordScreensTest.draw(lock, 0, 1, 2, 3);
    assertNotNull(nextService());
  }

  /** The list as IntruderShootActivity shows it, through its presenter. */
  private static class ListView implements IntruderShootView {
    /**
     * Null until the presenter delivers a list; tests set it back to null to wait for the next
     * delivery.
     */
    List<IntruderShoot> shown;

    @Override public void showIntruderShoots(List<IntruderShoot> shoots) { shown = shoots; }
    /**
     * Any error the presenter reports fails the test at once.
     */
    @Override public void showError(String error) { throw new AssertionError(error); }
    @Override public void showMessage(String message) { }
    @Override public void showProgress() { }
    @Override public void hideProgress() { }
  }

  /** Lets the presenter's background load reach the main thread. */
  private static void shown(ListView list) throws InterruptedException {
    // Each try sleeps 20 ms, then idles the main looper, so a result posted from the background
    // load gets delivered; it gives up after 100 tries.
    for (int i = 0; i < 100 && list.shown == null; i++) {
      Thread.sleep(20);
      PasswordScreensTest.idle();
    }
  }

  @Test
  public void theListShowsTheUsersPhotosAndDeleteAllRemovesThemWithTheirFiles() throws Exception {
    PrefUtils.putString("gesture_password", "0125");
    File dir = new File(PathUtils.getIntruderDir());
    dir.mkdirs();
    File photo = new File(dir, "shot");
    assertTrue(photo.createNewFile());
    // Records the file as the current account's intruder photo.
    CameraUtils.saveIntruderPhoto(photo.getPath());
    // A row for another account, which the list must leave out, so only one row is expected.
    DataManager.getInstance().saveIntruderShoot(
        new IntruderShoot(null, "elsewhere", "2026-01-01 00:00:00", "", "another account", false));

    IntruderShootPresenter presenter = new IntruderShootPresenter();
    ListView list = new ListView();
    presenter.attachView(list);
    presenter.loadData();
    shown(list);
    assertEquals(1, list.shown.size());
    assertEquals(photo.getPath(), list.shown.get(0).getImagePath());

    // Cleared, so that shown() waits for the list that follows the next call.
    list.shown = null;
    // After this call the presenter shows an empty list and the photo file is gone, the delete-all
    // the test name describes.
    presenter.enableIntruderShoot();
    shown(list);
    assertTrue(list.shown.isEmpty());
    assertFalse(photo.exists());
  }

  @Test
  public void theCreateShortcutButtonPinsTheSecretCamera() {
    // The screen's integrity check stops its onCreate; its layout is bound as the screen binds it.
    SecretCameraSettingActivity screen =
        Robolectric.buildActivity(SecretCameraSettingActivity.class).get();
    View layout = LayoutInflater.from(screen).inflate(R.layout.activity_secret_camera_setting, null);
    new SecretCameraSettingActivity_ViewBinding(screen, layout);
    // The tap opens a dialog; its positive button asks for the pin.
    layout.findViewById(R.id.tv_unlock_guide).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    // Lets the pin request finish before the pinned shortcuts are read.
    PasswordScreensTest.idle();
    List<ShortcutInfo> pinned = screen.getSystemService(ShortcutManager.class).getPinnedShortcuts();
    assertEquals(1, pinned.size());
    assertEquals("1003", pinned.get(0).getId());
    assertEquals(ShortCutCameraActivity.class.getName(),
        pinned.get(0).getIntent().getComponent().getClassName());
  }

  /** The phone's media table as Android 11+ serves it: a LIMIT in the sort order is refused. */
  public static class MediaTable extends ContentProvider {
    /**
     * Static because Robolectric creates the provider instance; the test sets it after opening the
     * camera. The value is in seconds.
     */
    static long shotAt;

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Any sort order that carries LIMIT is refused, so the code under test must query without
      // it.
      if (order != null && order.toUpperCase().contains("LIMIT")) {
        throw new IllegalArgumentException("Invalid token LIMIT");
      }
      MatrixCursor rows = new MatrixCursor(projection);
      // Only image URIs get rows: an id, a date in seconds and a path. The second row is 3600
      // seconds older.
      if (uri.getPath().contains("images")) {
        rows.addRow(new Object[] {2, shotAt, "/sdcard/DCIM/new.jpg"});
        rows.addRow(new Object[] {1, shotAt - 3600, "/sdcard/DCIM/old.jpg"});
      }
      return rows;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test
  public void theSecretCameraPicksOnlyThePhotosTakenAfterItOpenedTheCamera() {
    // Serves MediaTable under the media store's authority for every query the test makes.
    Robolectric.setupContentProvider(MediaTable.class, MediaStore.AUTHORITY);
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    // Records when the camera was opened and starts the still-image camera for a result.
    MediaPathUtils.openCamera(screen);
    Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, camera.getAction());

    // Now plus 5 seconds: new.jpg is dated 5 s after opening and old.jpg 3595 s before, so only
    // new.jpg qualifies.
    MediaTable.shotAt = System.currentTimeMillis() / 1000 + 5;
    assertEquals(List.of("/sdcard/DCIM/new.jpg"), MediaPathUtils.getMediaPaths(screen));
  }

  @Test
  @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void thePhotosReadAsAListOfRowsWithTheirThumbnails() throws Exception {
    PrefUtils.putString("gesture_password", "0125");
    PrefUtils.putBoolean("intruder_shoot", true);
    File dir = new File(PathUtils.getIntruderDir());
    dir.mkdirs();
    // Three saved photos, so three rows are expected below.
    for (int i = 0; i < 3; i++) {
      File photo = new File(dir, "shot" + i);
      assertTrue(photo.createNewFile());
      CameraUtils.saveIntruderPhoto(photo.getPath());
    }
    IntruderShootActivity screen = com.zalvatra.anzenbokusu.base.BehindCheck.onWindow(
        com.zalvatra.anzenbokusu.base.BehindCheck.screen(IntruderShootActivity.class, R.layout.activity_intruder_shoot));
    // Each init step runs until the screen's check stops it, in the order the screen's onCreate
    // would run them.
    com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck(screen::initInjector);
    com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck(screen::initView);
    com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck(screen::initData);
    // Waits up to 100 tries for the presenter's background load to fill the adapter with all three
    // photos.
    for (int i = 0; i < 100 && screen.adapter.getData().size() < 3; i++) {
      Thread.sleep(20);
      PasswordScreensTest.idle();
    }
    com.zalvatra.anzenbokusu.base.BehindCheck.drawn(screen, "intruder_photos");
    androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.recycler_view);
    // On a 360×640 dp screen all three rows are laid out as children.
    assertEquals(3, list.getChildCount());
    for (int i = 0; i < 3; i++) {
      View row = list.getChildAt(i);
      assertTrue(com.zalvatra.anzenbokusu.base.BehindCheck.onScreen(row));
      assertTrue(com.zalvatra.anzenbokusu.base.BehindCheck.onScreen(row.findViewById(R.id.pic_shoot)));
      // A thumbnail over 100 px tall shows the image is drawn, not collapsed.
      assertTrue(row.findViewById(R.id.pic_shoot).getHeight() > 100);
    }
    list.getChildAt(0).performClick();
    Intent open = PasswordScreensTest.next(screen);
    assertEquals(IntruderShootDetailActivity.class.getName(), open.getComponent().getClassName());

    // the photo fills its page (its onCreate loaded the photos before the presenter's check stopped it; its
    // start gives the pages their views: each page's own check stops one pass, the next adds the view it kept)
    IntruderShootDetailActivity detail = com.zalvatra.anzenbokusu.base.BehindCheck.stopped(IntruderShootDetailActivity.class, open);
    // The detail screen's adapter is set only after its background load, so this polls for it.
    for (int i = 0; i < 100 && detail.mViewPager.getAdapter() == null; i++) {
      Thread.sleep(20);
      PasswordScreensTest.idle();
    }
    android.app.Instrumentation android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
    // One pass more than the page count, so every page's check can stop one pass before start
    // completes.
    for (int pass = 0; pass <= detail.mViewPager.getAdapter().getCount(); pass++) {
      try {
        android.callActivityOnStart(detail);
        break;
      } catch (NullPointerException check) {
        // Only the check's NullPointerException, whose message names signatures, is accepted; any
        // other failure propagates.
        assertTrue(check.getMessage().contains("signatures"));
      }
    }
    com.zalvatra.anzenbokusu.base.BehindCheck.drawn(detail, "intruder_photo");
    View photo = detail.findViewById(R.id.photo_view);
    assertTrue(com.zalvatra.anzenbokusu.base.BehindCheck.onScreen(photo));
    // The photo view's height equals the pager's, so it fills its page.
    assertEquals(detail.mViewPager.getHeight(), photo.getHeight());
  }
}
