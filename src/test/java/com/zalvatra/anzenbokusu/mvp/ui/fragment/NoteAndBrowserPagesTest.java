/*
 * Tests the notes list, the bookmark grid and the encrypt download without their fragments. Each
 * list test pairs a presenter with an anonymous view that records every list it receives in shown
 * and hands it to the adapter, then polls the main looper until the expected number of lists has
 * arrived. list lays the adapter out in a plain activity at a fixed 480 by 1600 pixels, so rows
 * can be read by position, and text reads one TextView from a row, giving null when the view is
 * hidden. The last test skips presenters altogether and listens on the EventBus for the event the
 * download posts.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterFactory;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ImageUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.BrowserPresenter;
import unnamed.BrowserView;
import unnamed.DataManager;
import unnamed.NotePresenter;
import unnamed.NoteView;
import unnamed.OpenFileSelectionEvent;

/**
 * The notes and browser pages of the vault. Both fragments stop at their integrity check under
 * Robolectric, so this drives what they run behind it: their presenter and adapter, as the
 * fragment injector builds them, showing rows in a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NoteAndBrowserPagesTest {
  /**
   * Each list handed to a test's view, in the order it arrived; its size counts completed loads,
   * which is what waitShown waits on.
   */
  private final List<List<?>> shown = new ArrayList<>();

  /** A user who has set the pattern 0125; each test has a fresh application, so the data layer opens again. */
  @Before
  public void user() throws Exception {
    PrefUtils.putString("gesture_password", "0125");
    // Setting the static instance field to null by reflection drops the object that an earlier
    // test left behind.
    Field instance = DataManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
  }

  /**
   * Polls up to 100 times, each time idling the main looper by 50 ms of looper time and sleeping
   * 10 ms of real time so background work can post its result; it then requires exactly count
   * lists, so an extra load fails the test just as a missing one does.
   */
  private void waitShown(int count) throws Exception {
    for (int i = 0; i < 100 && shown.size() < count; i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    assertEquals(count, shown.size());
  }

  /**
   * The RecyclerView is measured and laid out exactly at 480 by 1600, because without a layout
   * pass getChildAt would find no rows.
   */
  private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
    RecyclerView view = new RecyclerView(activity);
    view.setLayoutManager(new LinearLayoutManager(activity));
    view.setAdapter(adapter);
    activity.setContentView(view);
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, 1600);
    return view;
  }

  /**
   * row is a child index and is valid only for rows that have been laid out; a hidden TextView
   * yields null, which is why the note saved with an empty label reads as null below.
   */
  private static String text(RecyclerView view, int row, int id) {
    TextView tv = view.getChildAt(row).findViewById(id);
    return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
  }

  /** Notes saved as the editor saves them are listed for this user, newest edit first, and deleted. */
  @Test
  public void notesListSortAndDelete() throws Exception {
    DataManager dm = DataManager.getInstance();
    dm.saveNote(new Note(null, FileUtils.getAccountName(), "", 0, 0, "", "milk, eggs", 1000, 5000));
    dm.saveNote(new Note(null, FileUtils.getAccountName(), "", 0, 0, "Keys", "drawer", 2000, 3000));
    // This note belongs to another account, so only two rows are expected.
    dm.saveNote(new Note(null, "someone else", "", 0, 0, "Other", "not mine", 3000, 9000));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    NoteAdapter adapter = NoteAdapterFactory.newInstance();
    NoteAdapterActivityInjector.injectActivity(adapter, activity);
    NotePresenter presenter = new NotePresenter();
    presenter.attachView(new NoteView() {
      public void showNotes(List<Note> notes) { shown.add(notes); adapter.setNewData(notes); }
      // A toast during a load fails the test with that toast's message.
      public void showToast(String msg) { throw new AssertionError(msg); }
      public void showMessage(String message) { }
      public void showProgress() { }
      public void hideProgress() { }
    });
    presenter.loadNotes();
    waitShown(1);
    RecyclerView rows = list(activity, adapter);
    assertEquals(2, rows.getChildCount());
    assertEquals(null, text(rows, 0, R.id.title_text));
    assertEquals("milk, eggs", text(rows, 0, R.id.content_text));
    assertEquals("Keys", text(rows, 1, R.id.title_text));

    // Setting note_sort to 1 changes the order, so Keys comes first on the next load.
    PrefUtils.putInt("note_sort", 1);
    presenter.loadNotes();
    waitShown(2);
    assertEquals("Keys", adapter.getData().get(0).getLabel());

    presenter.deleteNotes(List.of(adapter.getData().get(0)));
    // Deletion finishes in the background, so this loop waits up to roughly a second of real time
    // for the store to hold one note before reloading.
    for (int i = 0; i < 100 && dm.getNotes().size() > 1; i++) {
      Thread.sleep(10);
    }
    presenter.loadNotes();
    // The third load must show only the note that was left.
    waitShown(3);
    assertEquals(1, adapter.getData().size());
    assertEquals("milk, eggs", adapter.getData().get(0).getContent());
  }

  /** A page bookmarked in the browser shows in the grid the page loads when it attaches. */
  @Test
  public void bookmarkedPagesShowInTheGrid() throws Exception {
    assertTrue(DataManager.getInstance().saveBookmark(new Bookmark(null, "Example", "https://example.org/", null, null)));
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BookmarkAdapter adapter = BookmarkAdapterFactory.newInstance();
    // attachView alone triggers the load, since nothing else here asks for bookmarks; the first
    // list shown comes from attaching.
    new BrowserPresenter().attachView(new BrowserView() {
      public void showBookmarks(List<Bookmark> bookmarks) { shown.add(bookmarks); adapter.setNewData(bookmarks); }
      public void showError(String msg) { throw new AssertionError(msg); }
      public void showMessage(String message) { }
      public void showProgress() { }
      public void hideProgress() { }
    });
    waitShown(1);
    RecyclerView grid = list(activity, adapter);
    // The saved bookmark is read from the last row, so any rows listed before it do not affect the
    // check.
    assertEquals("Example", text(grid, adapter.getData().size() - 1, R.id.name_tv));
  }

  /** Told of the browser's "encrypt" downloads. */
  public static class Encrypts {
    /**
     * Folder names from each OpenFileSelectionEvent, in the order the events were received.
     */
    final List<String> boxes = new ArrayList<>();

    @Subscribe
    public void on(OpenFileSelectionEvent event) {
      boxes.add(event.getFolderName());
    }
  }

  /** "Encrypt" on a long-pressed image saves it, then hands it to the default box. */
  @Test
  public void anImageToEncryptIsSavedThenHandedToTheDefaultBox() throws Exception {
    File image = File.createTempFile("page", ".jpg");
    Files.write(image.toPath(), new byte[] {1, 2, 3});
    // The copy goes into the image download dir, and its length of 3 at the end shows the bytes
    // were copied.
    String saved = PathUtils.getImageDownloadDir() + "image1.jpg";
    Encrypts encrypts = new Encrypts();
    // The listener is registered before the download starts so the event cannot be missed, and it
    // is unregistered before the asserts so it does not linger on the bus.
    EventBus.getDefault().register(encrypts);
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    String box = activity.getString(R.string.default_safe_box_name);
    // Called with true and the default box name, the download is expected to post one event naming
    // that box once the copy is done.
    ImageUtils.downloadImage(activity, image.toURI().toString(), saved, true, box);
    // The loop polls up to 100 rounds of looper time and real sleep until the event arrives.
    for (int i = 0; i < 100 && encrypts.boxes.isEmpty(); i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    EventBus.getDefault().unregister(encrypts);
    assertEquals(List.of(box), encrypts.boxes);
    assertEquals(3, new File(saved).length());
  }
}
