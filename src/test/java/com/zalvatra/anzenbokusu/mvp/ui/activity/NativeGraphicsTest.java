/*
 * Drives the vault app's screens under Robolectric in native graphics mode, so JPEG bytes are
 * really decoded and drawn, and checks their layout with the BehindCheck helpers. Before each
 * test, PasswordScreensTest's setup grants storage and reopens the data layer. Media is a fake
 * media store that serves fixed photo and video rows, and the test writes the matching files to
 * external storage. The picker and row helpers redo a screen's creation steps and force layout
 * until a list holds the wanted row. Added files are confirmed by polling the data layer's counts
 * with await, because they land in a box some time after the click.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.base.BehindCheck.drawn;
import static com.zalvatra.anzenbokusu.base.BehindCheck.onScreen;
import static com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.VaultFilesTest.await;
import static unnamed.VaultFilesTest.write;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import unnamed.DataManager;

/** Screens drawn as AppStarter draws them: in native graphics mode, where pictures are really decoded. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NativeGraphicsTest {

  /**
   * External storage root under Robolectric. The fake media rows and the written files both
   * resolve their paths against it, so each DATA column names a file that exists on disk.
   */
  static final File SDCARD = Environment.getExternalStorageDirectory();

  @Before
  public void grantStorage() throws Exception {
    // Calls the other test class's instance method through a fresh instance, so both classes start
    // from the same permission grant and reopened data layer.
    new PasswordScreensTest().grantStorage();
  }

  @Test
  public void theHomeOpensAfterUnlockingWithItsDrawer() throws Exception {
    // patternLock stores 0125, so drawing dots 0, 1, 2, 5 matches it and the lock starts the home.
    GesturePasswordActivityN lock = PasswordScreensTest.patternLock();
    PasswordScreensTest.draw(lock, 0, 1, 2, 5);
    Intent next = PasswordScreensTest.next(lock);
    assertEquals(SafeBoxActivity.class.getName(), PasswordScreensTest.className(next));

    SafeBoxActivity home = BehindCheck.stopped(SafeBoxActivity.class, next);
    assertNotNull(home.drawer.getHeaderView().findViewById(R.id.material_drawer_account_header_background));
    assertEquals(home.getString(R.string.safe_box), ((unnamed.DrawerItem) home.drawer.getDrawerItem(1)).getName().getText(home));
    assertNotNull(home.drawer.getDrawerItem(home.ITEM_SETTING));
    // Runs pending main-thread work so the box list is filled before the screenshot and the
    // position checks.
    SafeBoxActivityTest.idle();
    drawn(home, "home");
    // the title bar on top, the boxes under it
    assertEquals(0, home.findViewById(R.id.toolbar).getTop());
    assertTrue(onScreen(home.mRecyclerView.getChildAt(0)));
    home.drawer.open();
    drawn(home, "home_drawer");
  }

  /** The device's media store: two photos in the album "Camera", one video in "Movies". */
  public static class Media extends ContentProvider {
    @Override public boolean onCreate() { return true; }
    /**
     * Answers image and video queries alike: a URI containing "video" gets the single clip row,
     * and any other URI gets the two Camera photos. Columns are filled by name from the
     * projection, and any column not handled below gets "3". When selection args are given, only
     * rows whose bucket id equals args[0] are returned. So args {"1"} yields both photos, args
     * {"2"} the clip, and null every row for that URI.
     */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      boolean videos = uri.toString().contains("video");
      MatrixCursor cursor = new MatrixCursor(projection);
      // Each row holds the path relative to SDCARD, the bucket id, the bucket display name and a
      // duration. The fourth value only reaches a column named DURATION.
      String[][] rows = videos ? new String[][] {{"Movies/clip.mp4", "2", "Movies", "4000"}}
          : new String[][] {{"DCIM/Camera/sea.jpg", "1", "Camera", "2"}, {"DCIM/Camera/hill.jpg", "1", "Camera", "1"}};
      for (String[] row : rows) {
        Object[] values = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
          String column = projection[i];
          // DATA becomes an absolute path under SDCARD, such as SDCARD/DCIM/Camera/sea.jpg, which
          // is what the written files use.
          values[i] = column.equals(MediaStore.MediaColumns.DATA) ? new File(SDCARD, row[0]).getPath()
              : column.equals(MediaStore.Images.Media.BUCKET_ID) ? row[1]
              : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[2]
              : column.equals(MediaStore.Video.Media.DURATION) ? row[3] : "3";
        }
        if (args == null || args[0].equals(row[1])) {
          cursor.addRow(values);
        }
      }
      return cursor;
    }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  static byte[] photo(int color) {
    // A 64x48 bitmap filled with one color and compressed to JPEG at quality 90. In native
    // graphics mode these bytes decode back into a picture, so thumbnails show real content.
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(color);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    return out.toByteArray();
  }

  /** A picker opened from the add menu, built as its onCreate does up to its checks. */
  static <T extends BaseActivity<?>> T picker(Class<T> type, Intent intent, int layout) throws Exception {
    // Creates the screen stopped and laid out with the given layout, then runs injection, view
    // setup and data setup in onCreate's order. Each step goes through untilCheck.
    T screen = BehindCheck.laidOut(BehindCheck.stopped(type, intent), layout);
    screen.initInjector();
    untilCheck(screen::initView);
    untilCheck(screen::initData);
    // The PopupMenu only supplies a Menu object, so the screen's onCreateOptionsMenu and
    // onPrepareOptionsMenu run on it as they would on a real start.
    PopupMenu menu = new PopupMenu(screen, null);
    screen.onCreateOptionsMenu(menu.getMenu());
    screen.onPrepareOptionsMenu(menu.getMenu());
    return screen;
  }

  /** The list's row at the position, once the list has it and the screen is laid out. */
  static View row(RecyclerView list, int position) throws Exception {
    View window = list.getRootView();
    // Measures and lays out the whole window at 720x1280 px on every poll. That is 360x640 dp at
    // xhdpi's factor of 2. The RecyclerView creates child views only during layout, so await
    // repeats until the list has more than position children.
    await(() -> {
      window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
          View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
      window.layout(0, 0, 720, 1280);
      return list.getChildCount() > position;
    });
    return list.getChildAt(position);
  }

  static String title(View tile) {
    return ((TextView) tile.findViewById(R.id.tv_title)).getText().toString();
  }

  /**
   * Two photos, a video and a document added from the Pictures box's add menu go into that box,
   * whose count and cover on the home follow.
   */
  @Test
  public void addsPhotosAVideoAndADocumentFromABoxsAddMenu() throws Exception {
    new SafeBoxActivityTest().unlockedUser();
    PrefUtils.putInt("encrypt_file_process_type", 0);
    // Registers 1<<20 total, 1<<19 free and 1<<19 available blocks for external storage.
    // Free-space checks on SDCARD therefore see 524288 of 1048576 blocks free.
    ShadowStatFs.registerStats(SDCARD, 1 << 20, 1 << 19, 1 << 19);
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // Installs Media under the media store authority, so the album pickers' queries reach the fake
    // rows.
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    // The files behind Media's rows are written at the same paths its DATA column reports. The
    // clip is 3000 zero bytes: a file to move, not a playable video.
    write(new File(SDCARD, "DCIM/Camera/sea.jpg"), photo(Color.BLUE));
    write(new File(SDCARD, "DCIM/Camera/hill.jpg"), photo(Color.GREEN));
    write(new File(SDCARD, "Movies/clip.mp4"), new byte[3000]);
    File document = write(new File(SDCARD, "plan.txt"), "meet at ten".getBytes("UTF-8"));

    SafeBoxActivity home = SafeBoxActivityTest.open();
    EventBus.getDefault().register(home); // as its onCreate does past the check
    SafeBoxActivityTest.idle(); // pictures are decoded off the main thread
    drawn(home, "home");
    // Tapping the home's first tile starts the box screen. The intent is taken from the shadow and
    // the screen is built from it.
    SafeBoxActivityTest.item(home, 0).performClick();
    Intent open = Shadows.shadowOf(home).getNextStartedActivity();
    DecryptFileActivity box = BehindCheck.stopped(DecryptFileActivity.class, open);
    EventBus.getDefault().register(box);
    box.onResume();
    BehindCheck.covered(home);

    // the add menu: the main button opens the photos, videos and files buttons with their labels
    box.fabButton.performClick();
    drawn(box, "box_add_menu");
    // 56 dp at the configured xhdpi density of 2.0 gives 112 px for the main button's width and
    // height.
    int fab = Math.round(56 * box.getResources().getDisplayMetrics().density);
    assertEquals(fab, box.fabButton.getWidth());
    assertEquals(fab, box.fabButton.getHeight());
    for (View button : new View[] {box.fabButton, box.fabAdd, box.fabSecondary}) {
      assertTrue(onScreen(button));
    }
    // The label is read as the first child of the photos button's parent, so this relies on the
    // label coming before the button in that container.
    View photosLabel = ((ViewGroup) box.fabAdd.getParent()).getChildAt(0);
    assertEquals(box.getString(R.string.add_photos), ((TextView) photosLabel).getText().toString());
    assertTrue(onScreen(photosLabel));

    // two photos: their album, then both picked
    box.fabAdd.performClick();
    // Choosing an entry must also close the floating menu.
    assertFalse(box.fabMenu.isOpened());
    LocalAlbumActivity albums = picker(LocalAlbumActivity.class, Shadows.shadowOf(box).getNextStartedActivity(),
        R.layout.activity_local_album);
    albums.albumPresenter.loadAlbums(); // what the presenter's start runs past its check
    View camera = row(albums.mRecyclerView, 0);
    SafeBoxActivityTest.idle(); // pictures are decoded off the main thread
    drawn(albums, "albums");
    // select_local_dir, formatted with "Camera" and 2, matches the two photo rows Media returns in
    // the Camera bucket.
    assertEquals(albums.getString(R.string.select_local_dir, "Camera", 2),
        ((TextView) camera.findViewById(R.id.dirName)).getText().toString());
    assertTrue(onScreen(albums.findViewById(R.id.toolbar)));
    camera.performClick();
    SelectEncryptFileActivity photos = picker(SelectEncryptFileActivity.class,
        Shadows.shadowOf(albums).getNextStartedActivity(), R.layout.activity_select_encrypt_file);
    row(photos.mRecyclerView, 1);
    // The first photo is selected by clicking its row and the second by clicking its check box,
    // which covers both ways of selecting.
    photos.mRecyclerView.getChildAt(0).performClick();
    photos.mRecyclerView.getChildAt(1).findViewById(R.id.btn_see_select).performClick();
    SafeBoxActivityTest.idle(); // pictures are decoded off the main thread
    photos.mRecyclerView.jumpDrawablesToCurrentState(); // the check boxes' animation ended
    drawn(photos, "photos_picked");
    assertTrue(((CheckBox) photos.mRecyclerView.getChildAt(0).findViewById(R.id.btn_see_select)).isChecked());
    // The toolbar title reads selected over total, here 2 of the album's 2 photos.
    assertEquals("2/2", ((androidx.appcompat.widget.Toolbar) photos.findViewById(R.id.toolbar)).getTitle().toString());
    assertTrue(onScreen(photos.mFabBtn));
    photos.mFabBtn.performClick();
    // The box is looked up by the my_picture name. await then polls until both photos are stored
    // in it.
    SafeBox pictures = DataManager.getInstance().findSafeBox(home.getString(R.string.my_picture));
    await(() -> DataManager.getInstance().countFilesInBox(pictures) == 2);

    // a video
    box.fabButton.performClick();
    ((ViewGroup) box.fabMenu.getChildAt(1)).getChildAt(1).performClick();
    Intent videoAlbums = Shadows.shadowOf(box).getNextStartedActivity();
    assertTrue(videoAlbums.getBooleanExtra("extra_video", false));
    // For videos, Media answers with its one Movies row, so row 0 is the Movies album and, in the
    // next picker, the clip.
    albums = picker(LocalAlbumActivity.class, videoAlbums, R.layout.activity_local_album);
    albums.albumPresenter.loadAlbums();
    row(albums.mRecyclerView, 0).performClick();
    SelectEncryptFileActivity videos = picker(SelectEncryptFileActivity.class,
        Shadows.shadowOf(albums).getNextStartedActivity(), R.layout.activity_select_encrypt_file);
    row(videos.mRecyclerView, 0).performClick();
    SafeBoxActivityTest.idle(); // pictures are decoded off the main thread
    drawn(videos, "video_picked");
    videos.mFabBtn.performClick();
    // The clip brings the box to three files.
    await(() -> DataManager.getInstance().countFilesInBox(pictures) == 3);

    // a document from the storage browser
    box.fabButton.performClick();
    box.fabSecondary.performClick();
    DirectoryFileActivity browser = picker(DirectoryFileActivity.class,
        Shadows.shadowOf(box).getNextStartedActivity(), R.layout.activity_file_manager);
    browser.directoryLoader.loadFileList(); // what the presenter's start runs past its check
    // More than one entry means the browser is listing storage roots, and row 0 is taken as the
    // phone's storage. With a single entry, the browser is already inside a root.
    if (browser.adapter.getData().size() > 1) {
      row(browser.mRecyclerView, 0).performClick(); // the phone's storage, among the roots
    }
    await(() -> browser.adapter.getData().stream().anyMatch(f -> "plan.txt".equals(f.getName())));
    drawn(browser, "files");
    // Finds plan.txt's index in the adapter data. The await above ensures the name is present, so
    // the loop ends. row then lays out until that index has a view.
    int planRow = 0;
    while (!"plan.txt".equals(browser.adapter.getData().get(planRow).getName())) {
      planRow++;
    }
    View plan = row(browser.mRecyclerView, planRow);
    assertEquals("plan.txt", ((TextView) plan.findViewById(R.id.tv_name)).getText().toString());
    plan.performClick();
    drawn(browser, "file_picked");
    assertTrue(onScreen(browser.mFabBtn));
    browser.mFabBtn.performClick();
    await(() -> DataManager.getInstance().countFilesInBox(pictures) == 4);
    // Adding from storage removes the original: the plain document must be gone once it is in the
    // box.
    assertTrue(!document.exists());

    // the home, drawn in its window, shows the box with its four files and the first one as its cover
    await(() -> Integer.valueOf(4).equals(home.adapter.getData().get(0).getFileCount()));
    // The record is re-read by folder name, so the thumbnail and cover checks see the stored
    // values rather than the object fetched before adding.
    SafeBox counted = DataManager.getInstance().findSafeBox(pictures.getFolderName());
    assertNotNull(counted.getThumbnail());
    assertNotNull(counted.getCoverFileName());
    SafeBoxActivityTest.idle(); // pictures are decoded off the main thread
    drawn(home, "home_after_adding");
    View tile = home.mRecyclerView.getChildAt(0);
    // file_folder_x_x formats the folder name with the count 4 to give the tile's title.
    assertEquals(home.getString(R.string.file_folder_x_x, pictures.getFolderName(), 4), title(tile));
    assertTrue(onScreen(tile));
  }
}
