/*
 * Robolectric tests that drive SafeBoxFilePresenter as the box screens do, over the shadow
 * external storage and a freshly reopened DataManager. setUp builds the presenter through its
 * module and injectors, attaches a recording Screen, reopens the data layer under the stored
 * pattern and registers plenty of free space. Each test creates boxes and runs add(), which builds
 * records as the storage browser does and calls encryptFiles. The tests then export, restore,
 * move, recycle, purge and back up the stored files, checking both the database and the bytes on
 * disk. Some bind the records into RecyclerViews, and the static await and write helpers serve the
 * other presenter tests too.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import com.zalvatra.anzenbokusu.utils.FileUtils;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BackupActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2MembersInjector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The vault's file presenter as the box screens drive it (those screens stop at their integrity
 * check under Robolectric): files picked for a box are encrypted or hidden, then exported,
 * deleted to the recycle bin and restored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class VaultFilesTest {

  /** The screen side: records what the presenter reports. */
  static class Screen implements FileManagerView {
    /**
     * Stays -1 until showEncryptResult reports a count of zero or more; add resets it before every
     * call.
     */
    int encrypted = -1;
    /**
     * Starts at -2, which no reported count can equal; tests reset it before a second export so
     * the next wait sees the new total.
     */
    int total = -2;
    /**
     * Stays null until showFiles, and tests wait for it to be set.
     */
    List<FileInfo> files;
    public void showSafeBoxes(List<SafeBox> boxes) {}
    public void showFiles(List<FileInfo> files) { this.files = files; }
    public void showFilesWithSelection(List<FileInfo> files, List<Boolean> checks) {}
    public void showEmpty() {}
    public void showError(String msg) {}
    public void showProgress(int percent) {}
    public void showFileOperation(String count, int percent, boolean isRestore) {}
    public void showTotal(int count, boolean isRestore) { total = count; }
    public void showEncryptOperation(String count, int percent) {}
    public void showEncryptResult(int successCount) { encrypted = successCount; }
    public void showMessage(String message) {}
    public void showProgress() {}
    public void hideProgress() {}
  }

  Screen screen = new Screen();
  SafeBoxFilePresenter presenter;
  /**
   * The shadow external storage root that every test writes under.
   */
  File sdcard = Environment.getExternalStorageDirectory();

  @Before
  public void setUp() throws Exception {
    // The application is granted external storage write permission before the presenter does any
    // file work.
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    presenter = FileModule.providePresenter();
    // The same activity serves as both the presenter's context and its activity.
    FilePresenterInjector.injectContext(presenter, host);
    FilePresenterInjector.injectActivity(presenter, host);
    presenter.attachView(screen);
    // a user with a pattern, in the real space; each test has fresh storage, so the data layer
    // is opened again
    PrefUtils.putString("gesture_password", "1235");
    // Reopening after the pattern is stored puts the data layer in the real space under the key
    // "1235", the same setup DataManagerTest uses.
    DataManagerTest.reopen();
    // a device with 2 GB free on its storage
    ShadowStatFs.registerStats(sdcard, 1 << 20, 1 << 19, 1 << 19);
  }

  public static void await(BooleanSupplier done) throws InterruptedException {
    // Polls up to 200 times, each idling the main looper for 50 ms of shadow time and sleeping 10
    // ms of real time so background work can go on.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    // A final check after the loop makes a timeout fail the test instead of passing silently.
    assertTrue(done.getAsBoolean());
  }

  public static File write(File file, byte[] data) throws Exception {
    // Missing parent folders are created, so nested paths like DCIM/Camera can be written.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), data);
    return file;
  }

  SafeBox box(String name) {
    // The box takes the next folder sort index and the current account name, so it sorts after
    // existing boxes and belongs to the active key.
    SafeBox box = new SafeBox(name, DataManager.getInstance().getNextFolderSortIndex(),
        FileUtils.getAccountName(), false);
    DataManager.getInstance().saveSafeBox(box);
    // The box is read back by name, so callers get the stored row rather than the unsaved object.
    return DataManager.getInstance().findSafeBox(name);
  }

  /** Picks files as the storage browser does and encrypts (type 0) or hides (1) them into box. */
  List<FileInfo> add(SafeBox box, int encryptType, List<String> folders, File... picked) throws Exception {
    List<FileInfo> list = new ArrayList<>();
    for (File file : picked) {
      // Each file's type comes from its name, and addFileInfo builds the same record the storage
      // browser would.
      FileDeleter.addFileInfo(list, file.getPath(), FileUtils.getFileType(file.getName()), null,
          FileUtils.getAccountName());
    }
    // Reset so the await below waits for this call's result, not an earlier one.
    screen.encrypted = -1;
    presenter.encryptFiles(list, box.getFolderName(), null, false, encryptType, false, folders);
    await(() -> screen.encrypted >= 0);
    // Returns the box's records as read from the data layer, not the input list.
    return DataManager.getInstance().getFilesInBox(box);
  }

  @Test
  public void pickedFolderIsEncryptedIntoTheBoxAndRemoved() throws Exception {
    SafeBox box = box("Trip");
    File folder = new File(sdcard, "Docs");
    File plan = write(new File(folder, "plan.txt"), "meet at ten".getBytes("UTF-8"));
    List<String> folders = new ArrayList<>();
    folders.add(folder.getPath());

    List<FileInfo> stored = add(box, 0, folders, plan);

    assertEquals(1, screen.encrypted);
    assertEquals(1, stored.size());
    File vault = new File(stored.get(0).getEncryptPath());
    // A text file lands in the vault's document folder, and its encrypted copy's name starts with
    // e-.
    assertEquals(new File(sdcard, ".privacy_safe/document"), vault.getParentFile());
    assertTrue(vault.getName().startsWith("e-"));
    // The stored bytes differ from the plain text, so the content was changed, not copied.
    assertFalse(Arrays.equals("meet at ten".getBytes("UTF-8"), Files.readAllBytes(vault.toPath())));
    assertFalse(plan.exists());
    // The picked folder listed in folders is removed once its only file has been taken.
    assertFalse(folder.exists());
  }

  @Test
  public void hiddenPhotoIsExportedThenRestoredToWhereItCameFrom() throws Exception {
    SafeBox box = box("Family");
    byte[] photo = new byte[40000];
    for (int i = 0; i < photo.length; i++) {
      // The byte pattern i × 13 wraps every 256 bytes and fills 40000 bytes, so a short or shifted
      // copy would fail the comparison.
      photo[i] = (byte) (i * 13);
    }
    File origin = write(new File(sdcard, "DCIM/Camera/beach.jpg"), photo);

    List<FileInfo> stored = add(box, 1, null, origin);
    File vault = new File(stored.get(0).getEncryptPath());
    assertEquals(new File(sdcard, ".privacy_safe/picture"), vault.getParentFile());
    // Hiding (type 1) puts the photo in the picture folder under an h- name and keeps its bytes
    // unchanged.
    assertTrue(vault.getName().startsWith("h-"));
    assertArrayEquals(photo, Files.readAllBytes(vault.toPath()));

    // With these flags the export copies the file to PrivacySafe/Export/<box>/<name>, and the
    // record stays in the box.
    presenter.exportFiles(stored, false, true, false);
    await(() -> screen.total == 1);
    assertArrayEquals(photo, Files.readAllBytes(new File(sdcard, "PrivacySafe/Export/Family/beach.jpg").toPath()));
    assertEquals(1, DataManager.getInstance().getFilesInBox(box).size());

    screen.total = -2;
    // With these flags the file goes back to its original path and its record leaves the box.
    presenter.exportFiles(stored, true, false, true);
    await(() -> screen.total == 1);
    assertArrayEquals(photo, Files.readAllBytes(origin.toPath()));
    assertEquals(0, DataManager.getInstance().getFilesInBox(box).size());
  }

  @Test
  public void deletedFilesWaitInTheRecycleBinForSixtyDays() throws Exception {
    SafeBox box = box("Work");
    List<FileInfo> stored = add(box, 0, null,
        write(new File(sdcard, "a.txt"), "a".getBytes("UTF-8")),
        write(new File(sdcard, "b.txt"), "b".getBytes("UTF-8")));
    // Both files go to the bin, and one is then aged to 61 days.
    presenter.moveFiles("recycler_bin", stored, true);
    FileInfo old = DataManager.getInstance().getRecentRecycledFiles().get(0);
    old.setDeleteTime(System.currentTimeMillis() - 61L * 24 * 60 * 60 * 1000);
    DataManager.getInstance().updateFileInfo(old);

    // Loading the bin drops the file past sixty days and deletes its copy, so only the recent file
    // is listed.
    presenter.loadRecycleBin();
    await(() -> screen.files != null);
    assertEquals(1, screen.files.size());
    assertFalse(new File(old.getEncryptPath()).exists());

    // Restoring returns the remaining file to Work, and the bin ends up empty.
    presenter.restoreFromRecycleBin(screen.files);
    List<FileInfo> back = DataManager.getInstance().getFilesInBox(box);
    assertEquals(1, back.size());
    assertTrue(new File(back.get(0).getEncryptPath()).exists());
    assertEquals(0, DataManager.getInstance().countRecycledFiles());
  }

  @Test
  public void photoViewerPagesThroughTheBoxPhotosDecryptingEachWhenShown() throws Exception {
    SafeBox box = box("Pics");
    byte[] photo = new byte[30000];
    for (int i = 0; i < photo.length; i++) {
      photo[i] = (byte) (i * 7);
    }
    add(box, 0, null, write(new File(sdcard, "DCIM/p.jpg"), photo),
        write(new File(sdcard, "readme.txt"), "hi".getBytes("UTF-8")));
    presenter.loadFilesInBox(box);
    await(() -> screen.files != null);
    List<FileInfo> stored = screen.files;
    // Two files went in, but loadFilesInBox lists only one: the photo the viewer pages through.
    assertEquals(1, stored.size());
    Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
    PhotoDetailAdapter2 adapter = PhotoDetailAdapter2Factory.newInstance();
    // The adapter gets its context through the generated injector, as it would in the viewer
    // screen.
    PhotoDetailAdapter2MembersInjector.injectMContext(adapter, viewer);
    RecyclerView pages = new RecyclerView(viewer);
    pages.setLayoutManager(new LinearLayoutManager(viewer, LinearLayoutManager.HORIZONTAL, false));
    pages.setAdapter(adapter);
    // Setting the pager as content lays it out, so the first page binds and starts decrypting its
    // photo.
    viewer.setContentView(pages);

    adapter.setNewData(stored);
    // The decrypted photo is written to the vault's decrypt folder under its encrypted name, and
    // the wait lasts until the full length is there.
    File temp = new File(sdcard, ".privacy_safe/decrypt/" + stored.get(0).getEncryptName());
    await(() -> temp.exists() && temp.length() == photo.length);
    assertArrayEquals(photo, Files.readAllBytes(temp.toPath()));
  }

  @Test
  public void boxScreenListsItsFilesAsTilesWithCheckBoxesWhenSelecting() throws Exception {
    SafeBox box = box("Notes");
    add(box, 0, null, write(new File(sdcard, "todo.txt"), "milk".getBytes("UTF-8")));
    // verifySafeBox also ends in showFiles, which the await waits on.
    presenter.verifySafeBox(box);
    await(() -> screen.files != null);
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    DecryptFileAdapter adapter = new DecryptFileAdapter();
    RecyclerView grid = new RecyclerView(host);
    grid.setLayoutManager(new GridLayoutManager(host, 3));
    grid.setAdapter(adapter);
    host.setContentView(grid);

    // Edit mode is set before the data, so the bound tile shows its check box.
    adapter.setEditMode(true);
    adapter.setNewData(screen.files);
    await(() -> grid.getChildCount() == 1);
    View tile = grid.getChildAt(0);
    assertEquals("todo.txt", ((TextView) tile.findViewById(R.id.file_name_tv)).getText().toString());
    assertEquals(View.VISIBLE, tile.findViewById(R.id.check_box).getVisibility());
  }

  @Test
  public void nothingIsEncryptedWhenTheFilesDoNotFitInTheFreeSpace() throws Exception {
    SafeBox box = box("Full");
    // ShadowStatFs blocks are 4096 bytes, the size behind the 2 GB in setUp, so one available
    // block leaves 4 KB, less than the 8192-byte file.
    ShadowStatFs.registerStats(sdcard, 100, 1, 1);
    File big = write(new File(sdcard, "big.txt"), new byte[8192]);

    // Nothing is stored, the encryption reports 0, and the source file stays in place.
    assertEquals(0, add(box, 0, null, big).size());
    assertEquals(0, screen.encrypted);
    assertTrue(big.exists());
  }

  @Test
  public void selectedFilesMoveToAnotherBoxAndLeaveTheShownList() throws Exception {
    SafeBox from = box("Inbox");
    SafeBox to = box("Archive");
    List<FileInfo> shown = new ArrayList<>(add(from, 0, null,
        write(new File(sdcard, "1.txt"), "1".getBytes("UTF-8")),
        write(new File(sdcard, "2.txt"), "2".getBytes("UTF-8"))));
    List<FileInfo> selected = new ArrayList<>(shown.subList(0, 1));
    // The source box is set on the presenter before the move, as the box screen does.
    presenter.setSafeBox(from);

    presenter.moveFiles("Archive", selected, false);
    // removeFiles takes the moved file out of the shown list in place, leaving one.
    presenter.removeFiles(shown);

    assertEquals(1, shown.size());
    assertEquals(1, DataManager.getInstance().getFilesInBox(from).size());
    assertEquals(selected.get(0).getEncryptName(),
        DataManager.getInstance().getFilesInBox(to).get(0).getEncryptName());
  }
  @Test
  public void recycleBinListsTheRecycledFilesAsRows() throws Exception {
    SafeBox box = box("Bin");
    presenter.moveFiles("recycler_bin", add(box, 0, null,
        write(new File(sdcard, "old.txt"), "o".getBytes("UTF-8"))), true);
    presenter.loadRecycleBin();
    await(() -> screen.files != null);
    // as the bin screen's showFiles and initRecyclerView do
    for (FileInfo file : screen.files) {
      // Item type 1 selects the row layout the bin screen uses.
      file.setItemType(1);
    }
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    DecryptFileAdapter adapter = new DecryptFileAdapter();
    RecyclerView list = new RecyclerView(host);
    list.setLayoutManager(new LinearLayoutManager(host));
    list.setAdapter(adapter);
    host.setContentView(list);
    adapter.setEditMode(true);

    adapter.setNewData(screen.files);
    await(() -> list.getChildCount() == 1);
    assertEquals("old.txt",
        ((TextView) list.getChildAt(0).findViewById(R.id.file_name_tv)).getText().toString());
  }

  @Test
  public void recycleBinDeletesTheSelectedForeverThenEmptiesTheRest() throws Exception {
    SafeBox box = box("Old");
    List<FileInfo> stored = add(box, 0, null, write(new File(sdcard, "x.txt"), "x".getBytes("UTF-8")),
        write(new File(sdcard, "y.txt"), "y".getBytes("UTF-8")),
        write(new File(sdcard, "z.txt"), "z".getBytes("UTF-8")));
    presenter.moveFiles("recycler_bin", stored, true);
    // the bin screen stops at its integrity check; its delete job runs as its dialogs call it
    RecyclerBinFragment bin = new RecyclerBinFragment();
    // deleteFiles is private, so it is called through reflection with the arguments the bin's
    // dialogs pass.
    Method delete = RecyclerBinFragment.class.getDeclaredMethod("deleteFiles", List.class, boolean.class);
    delete.setAccessible(true);
    List<FileInfo> shown = DataManager.getInstance().getRecentRecycledFiles();

    // With false only the given file goes: two records remain, and its encrypted copy is deleted.
    delete.invoke(bin, shown.subList(0, 1), false);
    assertEquals(2, DataManager.getInstance().countRecycledFiles());
    assertFalse(new File(shown.get(0).getEncryptPath()).exists());

    // With true the bin is emptied: only one file is passed, yet both remaining records go,
    // including the third file's copy on disk.
    delete.invoke(bin, shown.subList(1, 2), true);
    assertEquals(0, DataManager.getInstance().countRecycledFiles());
    assertFalse(new File(shown.get(2).getEncryptPath()).exists());
  }

  @Test
  public void exportAllCopiesEveryBoxButNotTheBinAndRestoreAllPutsFilesBack() throws Exception {
    File a = write(new File(sdcard, "Pictures/a.jpg"), new byte[] {1, 2, 3});
    File b = write(new File(sdcard, "Music/b.mp3"), new byte[] {4, 5});
    File c = write(new File(sdcard, "c.txt"), new byte[] {6});
    add(box("One"), 1, null, a);
    add(box("Two"), 0, null, b);
    // The file in Three moves to the bin, so only two boxes have files to export.
    presenter.moveFiles("recycler_bin", add(box("Three"), 0, null, c), true);

    presenter.exportAll();
    // showTotal reports 2, the files outside the bin.
    await(() -> screen.total == 2);
    assertArrayEquals(new byte[] {1, 2, 3},
        Files.readAllBytes(new File(sdcard, "PrivacySafe/Export/One/a.jpg").toPath()));
    assertArrayEquals(new byte[] {4, 5},
        Files.readAllBytes(new File(sdcard, "PrivacySafe/Export/Two/b.mp3").toPath()));
    // No export folder is made for Three, whose only file is in the bin.
    assertFalse(new File(sdcard, "PrivacySafe/Export/Three").exists());

    // restore all, as the screen's confirmed dialog does: every stored file to its first place
    screen.total = -2;
    // getAllFiles includes the recycled file, so all three go back to their original paths and no
    // records remain.
    presenter.exportFiles(DataManager.getInstance().getAllFiles(), true, false, true);
    await(() -> screen.total == 3);
    assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(a.toPath()));
    assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(b.toPath()));
    assertArrayEquals(new byte[] {6}, Files.readAllBytes(c.toPath()));
    assertEquals(0, DataManager.getInstance().getAllFiles().size());
  }

  /** The backup screen's progress dialog shows its buttons once a job has ended. */
  static boolean done(BackupActivity screen) {
    try {
      // progressDialog is private; its positive button becoming visible is the sign that a job has
      // ended.
      Field dialog = BackupActivity.class.getDeclaredField("progressDialog");
      dialog.setAccessible(true);
      return ((androidx.appcompat.app.AlertDialog) dialog.get(screen))
          .getButton(android.content.DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE;
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  public void vaultBackupIsZippedAndRestoreKeepsTheOldFolder() throws Exception {
    List<FileInfo> stored = add(box("Keep"), 0, null, write(new File(sdcard, "1.txt"), "one".getBytes("UTF-8")),
        write(new File(sdcard, "2.txt"), "two".getBytes("UTF-8")),
        write(new File(sdcard, "3.txt"), "three".getBytes("UTF-8")));
    File vault = new File(stored.get(0).getEncryptPath());
    byte[] sealed = Files.readAllBytes(vault.toPath());
    // the screen stops at its integrity check in onCreate; its jobs run on the attached screen
    BackupActivity screen = Robolectric.buildActivity(BackupActivity.class).get();
    Method backup = BackupActivity.class.getDeclaredMethod("backupData");
    backup.setAccessible(true);
    backup.invoke(screen);
    // The backup is written to PrivacySafe/Backups/SecondSpaceBackup.db, and the test checks only
    // that it is not empty.
    File zip = new File(sdcard, "PrivacySafe/Backups/SecondSpaceBackup.db");
    await(() -> done(screen));
    assertTrue(zip.length() > 0);

    // Deleting the encrypted copy lets the restore prove it brought the file back.
    assertTrue(vault.delete());
    Method restore = BackupActivity.class.getDeclaredMethod("restoreBackup");
    restore.setAccessible(true);
    restore.invoke(screen);
    await(() -> done(screen));
    // The restore writes back the same sealed bytes the backup took.
    assertArrayEquals(sealed, Files.readAllBytes(vault.toPath()));
    assertTrue(new File(sdcard, ".privacy_safe.old").isDirectory());
    // The previous vault is kept as .privacy_safe.old, and the deleted file is not in it, so the
    // restored copy came from the backup.
    assertFalse(new File(sdcard, ".privacy_safe.old/" + vault.getParentFile().getName() + "/" + vault.getName()).exists());
  }
}
