/*
 * Robolectric tests that drive DataManager directly: safe boxes and their counts, stored file
 * records and the recycle bin's sixty-day purge, notes, bookmarks, locked and hidden apps, and
 * rows scoped by account key and by mock space. Before each test the gesture pattern is stored,
 * the singleton is reset through reflection and the default folders are created. Every test
 * therefore starts with three user boxes plus the recycle bin, owned by the key "1235". The last
 * test checks that PrefUtils' generic and typed accessors read the same stored values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.HideApp;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The data layer through DataManager on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class DataManagerTest {
  /**
   * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000. It is a long, so 61 × DAY
   * (5,270,400,000) does not overflow an int.
   */
  private static final long DAY = 24L * 60 * 60 * 1000;

  private DataManager dm;

  /** Each test has a fresh application and storage: the singleton is opened again, in the real space. */
  public static void reopen() throws Exception {
    // Clearing the private static instance makes the next getInstance build a new manager, so
    // nothing held by the previous test's manager carries over. It is public so VaultFilesTest can
    // reuse it.
    Field instance = DataManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    // Returns the fresh manager to the real space, in case a test left it in the mock space.
    DataManager.setMockSpace(false);
  }

  @Before
  public void setUp() throws Exception {
    // The lock screen stores the pattern; without a signed-in account it is the account key.
    PrefUtils.putString("gesture_password", "1235");
    // The pattern is stored before reopening, so the new manager and the default folders it
    // creates work under that key.
    reopen();
    dm = DataManager.getInstance();
    dm.initDefaultFolders();
  }

  private String pictures() {
    // The pictures box is named by a string resource, so tests compare against the resolved string
    // rather than a literal.
    return App.getAppContext().getString(R.string.my_picture);
  }

  /**
   * Saves a record for account "1235" whose encrypted path is a real temp file, so a purge can be
   * checked by the file's absence on disk.
   */
  private FileInfo saveFile(String folder, String name) throws Exception {
    File encrypted = File.createTempFile("enc", ".bin");
    FileInfo f = new FileInfo();
    f.setAccount("1235");
    f.setFolderName(folder);
    f.setOriginName(name);
    f.setEncryptName(encrypted.getName());
    f.setEncryptPath(encrypted.getPath());
    f.setType(1);
    f.setAddTime(String.valueOf(System.currentTimeMillis()));
    dm.saveFileInfo(f);
    return f;
  }

  @Test
  public void defaultBoxesAreCreatedOnce() {
    List<SafeBox> boxes = dm.getUserSafeBoxes();
    // Three user boxes, with pictures first; the recycle bin can be found but is not one of them.
    assertEquals(3, boxes.size());
    assertEquals(pictures(), boxes.get(0).getFolderName());
    assertNotNull(dm.findSafeBox("recycler_bin"));
    dm.initDefaultFolders();
    // After a second initDefaultFolders there are still four boxes in all (three plus the bin), so
    // the defaults are not duplicated.
    assertEquals(4, dm.getAllSafeBoxes().size());
  }

  @Test
  public void fileIsListedInItsBoxThenRecycledAndPurgedAfterSixtyDays() throws Exception {
    SafeBox box = dm.findSafeBox(pictures());
    FileInfo file = saveFile(pictures(), "a.jpg");
    assertEquals(1, dm.getFilesInBox(box).size());
    // The stored count changes only through updateFileCount, so the box is read again after
    // calling it.
    dm.updateFileCount(box);
    assertEquals(Integer.valueOf(1), dm.findSafeBox(pictures()).getFileCount());

    // As SafeBoxFilePresenter.moveFiles moves a file to the bin.
    file.setDeleteTime(System.currentTimeMillis() - 59 * DAY);
    // The record keeps the box it came from in fromFolderName, and only its folder changes to the
    // bin.
    file.setFromFolderName(file.getFolderName());
    file.setFolderName("recycler_bin");
    dm.updateFiles(Collections.singletonList(file));
    assertEquals(0, dm.getFilesInBox(box).size());
    assertEquals(1, dm.countRecycledFiles());

    // At 59 days old the file is inside the sixty-day window, so the purge returns false and the
    // record stays.
    assertFalse(dm.purgeExpiredFiles(dm.getRecentRecycledFiles()));
    assertEquals(1, dm.countRecycledFiles());

    // At 61 days old the file is past the window: the purge returns true, drops the record and
    // deletes the encrypted file.
    file.setDeleteTime(System.currentTimeMillis() - 61 * DAY);
    dm.updateFileInfo(file);
    assertTrue(dm.purgeExpiredFiles(dm.getRecentRecycledFiles()));
    assertEquals(0, dm.countRecycledFiles());
    assertFalse(new File(file.getEncryptPath()).exists());
  }

  @Test
  public void notesAndBookmarksAreSavedListedAndDeleted() {
    long now = System.currentTimeMillis();
    dm.saveNote(new Note(null, "1235", "", 0, 0, "label", "content", now, now));
    List<Note> notes = dm.getNotes();
    assertEquals(1, notes.size());
    dm.deleteNotes(notes);
    assertTrue(dm.getNotes().isEmpty());

    Bookmark bookmark = new Bookmark(null, "Example", "https://example.org/", null, null);
    assertTrue(dm.saveBookmark(bookmark));
    // A second bookmark with the same URL is refused, so saveBookmark returns false for a
    // duplicate URL.
    assertFalse(dm.saveBookmark(new Bookmark(null, "Again", "https://example.org/", null, null)));
    assertTrue(dm.isBookmarkUrlExists("https://example.org/"));
    dm.deleteBookmark(dm.getBookmarks().get(0));
    assertTrue(dm.getBookmarks().isEmpty());
  }

  @Test
  public void hiddenAndLockedAppsAreRecorded() {
    dm.addLockApp("Chat", "org.example.chat");
    // Adding the same package a second time still leaves a single entry.
    dm.addLockApp("Chat", "org.example.chat");
    assertEquals(1, dm.getLockApps().size());
    assertTrue(dm.hasLockApps());
    dm.deleteLockApp("org.example.chat");
    assertFalse(dm.isLockAppExists("org.example.chat"));

    HideApp app = new HideApp(null, "Game", "org.example.game", null, true, "1235", 0, false, null, 0, "G", 1);
    assertTrue(dm.saveOrUpdateHideApp(app));
    assertEquals(1, dm.getHideApps().size());
    assertEquals(1, dm.getNextHideAppSortIndex(false));
  }

  @Test
  public void rowsAreScopedByAccountAndByMockSpace() throws Exception {
    saveFile(pictures(), "a.jpg");
    assertTrue(dm.isFileExists("a.jpg"));

    // The mock space has its own boxes and files.
    DataManager.setMockSpace(true);
    // setMockSpace also stores the mode in the mock_space preference.
    assertTrue(PrefUtils.getBoolean("mock_space", false));
    assertTrue(dm.getUserSafeBoxes().isEmpty());
    // In the mock space the three default boxes and the real-space file are not visible.
    assertFalse(dm.isFileExists("a.jpg"));
    dm.saveSafeBox(new SafeBox("Decoy", 0, "1235", true));
    assertEquals(1, dm.countUserSafeBoxes());

    DataManager.setMockSpace(false);
    // Back in the real space the decoy box is not found and the three defaults are counted again.
    assertNull(dm.findSafeBox("Decoy"));
    assertEquals(3, dm.countUserSafeBoxes());

    // Signing in makes the account name the key; the local rows are not that account's.
    PrefUtils.putString("account_name", "user@example.org");
    // setMockSpace is called again after account_name is set; after that, rows saved under "1235"
    // no longer show.
    DataManager.setMockSpace(false);
    assertTrue(dm.getUserSafeBoxes().isEmpty());
    assertFalse(dm.isFileExists("a.jpg"));
  }

  @Test
  public void aPreferenceWrittenOneWayIsReadTheOther() {
    // The lock screens write with put(key, value) and get(key, default); other screens use the typed forms.
    PrefUtils.put("error_count", 3);
    PrefUtils.put("unlock_time", 61000L);
    PrefUtils.setBoolean("open_unlock", false);
    assertEquals(3, PrefUtils.getInt("error_count", 0));
    assertEquals(61000L, PrefUtils.getLong("unlock_time", 0L));
    // open_unlock was stored as false, so a false result with default true shows the generic get
    // found the typed value.
    assertFalse(PrefUtils.get("open_unlock", true));
  }
}
