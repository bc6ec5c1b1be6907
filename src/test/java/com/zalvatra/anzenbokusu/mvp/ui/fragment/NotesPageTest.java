/*
 * Drives the vault's notes page under Robolectric, one user per test: user() fixes the
 * preferences, reopens the data store and replaces the event bus. SafeBoxActivity, the page and
 * AddNoteActivity each end a setup step in a NullPointerException from a signature check.
 * stoppedByCheck runs those steps, and the work they cut off is then done by hand: notesPage
 * builds, attaches and loads the page, and editor sets the layout, binds views and fills the menu.
 * waitFor pumps the main looper until a result shows, so the adapter and DataManager are read only
 * after it. Notes are saved through DataManager before the page is built, so the count given to
 * notesPage must match them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity_ViewBinding;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.DataManager;

/**
 * The notes page (the vault's default page set to notes). The home screen and the page both stop at
 * their integrity checks under Robolectric; the page's view is built up to its check, then driven
 * as the user drives it: search, columns, select and delete; and the note editor it opens, whose
 * saved notes reach the list through NoteAddEvent / NoteUpdateEvent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class NotesPageTest {

  /** A user with the pattern 1235 whose default vault page is the notes. */
  @Before
  public void user() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putBoolean("read_use_instructions", true);
    // The pattern stored here, 1235, is the account the editor's saved notes carry in the editor
    // test, so changing it changes that expectation too.
    PrefUtils.putString("gesture_password", "1235");
    // Page 2 is the one notesPage casts to NoteFragment; with another value that cast throws.
    PrefUtils.putInt("default_fragment", 2);
    // Reopened after the preferences are set; each test's counts, 0 for a new user, assume the
    // store holds only the notes that test saves.
    unnamed.DataManagerTest.reopen();
    freshBus();
  }

  /** Screens and pages of earlier tests stay subscribed to the process-wide bus: a new bus. */
  public static void freshBus() throws Exception {
    // EventBus keeps its default in the static field defaultInstance; nulling it makes the next
    // getDefault() build a new bus with none of the earlier subscribers.
    Field bus = EventBus.class.getDeclaredField("defaultInstance");
    bus.setAccessible(true);
    bus.set(null, null);
  }

  /**
   * Polls at most 100 rounds, each advancing the looper clock 50 ms and sleeping 10 ms of real
   * time, about 5 s of looper time in all; the closing assertTrue fails the test if the condition
   * still does not hold.
   */
  public static void waitFor(BooleanSupplier done) throws Exception {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
    }
    assertTrue(done.getAsBoolean());
  }

  /** The vault home opened after unlocking: its presenter's check stops its onCreate. */
  static SafeBoxActivity home() throws Exception {
    ActivityController<SafeBoxActivity> c = Robolectric.buildActivity(SafeBoxActivity.class);
    stoppedByCheck(c::create);
    // Runs what create() left queued on the main looper before the page is looked up in the
    // container.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    return c.get();
  }

  /** The notes page the home shows, built up to its check, with the user's notes loaded. */
  static NoteFragment notesPage(int count) throws Exception {
    SafeBoxActivity home = home();
    // Found here only because default_fragment is 2; its view is not built yet because
    // onCreateView stops at the check too.
    NoteFragment page = (NoteFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_containers);
    ViewGroup container = home.findViewById(R.id.fragment_containers);
    // Called by hand with the home's container as parent; rootView is set before the throw and is
    // attached manually on the next line.
    stoppedByCheck(() -> page.onCreateView(LayoutInflater.from(home), container, null));
    container.addView(page.rootView);
    page.presenter.loadNotes(); // as onCreateView goes on after the check
    // Polled rather than read at once; a count that differs from the saved notes makes waitFor
    // fail after its rounds.
    waitFor(() -> page.adapter.getData().size() == count);
    return page;
  }

  static Note save(String label, String content, long time) {
    // The id is null, both timestamps are time, and the account is the current one from FileUtils;
    // label and content are as given.
    Note note = new Note(null, FileUtils.getAccountName(), "", 0, 0, label, content, time, time);
    DataManager.getInstance().saveNote(note);
    return note;
  }

  /** This test's screens leave the bus with it. */
  @After
  public void leaveBus() throws Exception {
    // Replaced again so screens left subscribed do not receive events posted by the next test.
    freshBus();
  }

  @Test
  public void searchFiltersTheListAndTheViewModeSwitchesColumns() throws Exception {
    // Only the first note contains milk, so the search must leave exactly one row.
    save("Shopping", "milk, eggs", 1000);
    save("Keys", "in the drawer", 2000);
    NoteFragment page = notesPage(2);
    page.onResume();
    MaterialSearchView search = page.getActivity().findViewById(R.id.searchView);
    // The query goes into the search view's first child; the size is asserted without waiting, so
    // the filter applies synchronously on setText.
    search.showSearch();
    ((EditText) search.getChildAt(0)).setText("milk");
    assertEquals(1, page.adapter.getData().size());
    assertEquals("Shopping", page.adapter.getData().get(0).getLabel());
    // Closing the search brings back both notes.
    search.closeSearch();
    assertEquals(2, page.adapter.getData().size());

    // Each tap toggles view_mode_note between 1 and 2; every getInt default is the opposite of the
    // expected value, so a missing key fails.
    page.onOptionsItemSelected(new RoboMenuItem(R.id.action_view_mode));
    assertEquals(1, PrefUtils.getInt("view_mode_note", 2));
    page.onOptionsItemSelected(new RoboMenuItem(R.id.action_view_mode));
    assertEquals(2, PrefUtils.getInt("view_mode_note", 1));
  }

  @Test
  public void aNewUsersPageSaysThereIsNothingYet() throws Exception {
    NoteFragment page = notesPage(0);
    // The empty view is set only once loading ends, so it is waited for.
    waitFor(() -> page.adapter.getEmptyView() != null);
    // This first draw gives the list its size; the measurement is taken on the second draw.
    BehindCheck.drawn(page.getActivity(), "notes_empty");
    Shadows.shadowOf(Looper.getMainLooper()).idle(); // the next frame: the empty row spans the grid
    View window = BehindCheck.drawn(page.getActivity(), "notes_empty");
    TextView nothing = (TextView) ((ViewGroup) page.adapter.getEmptyView()).getChildAt(0);
    assertTrue(BehindCheck.onScreen(nothing));
    assertEquals(page.getString(R.string.no_data_recorded), nothing.getText().toString());
    int[] at = new int[2];
    nothing.getLocationInWindow(at);
    // Centred to within 2 px: for a window 720 px wide (360 dp at xhdpi's scale of 2), the text's
    // midpoint must fall between 358 and 362.
    assertEquals(window.getWidth() / 2f, at[0] + nothing.getWidth() / 2f, 2);
  }

  /** A row of the page's list as the home shows it on a 360×640 dp phone: it must be shown whole. */
  static View row(RecyclerView list, int position) throws Exception {
    // Drawn first so the children exist and have bounds; getChildAt counts laid-out children,
    // which match adapter positions only while every row is on screen.
    BehindCheck.drawn((Activity) list.getContext(), "home_page");
    View row = list.getChildAt(position);
    assertTrue(BehindCheck.onScreen(row));
    return row;
  }

  @Test
  public void theNotesSelectedByLongPressAndTapAreDeleted() throws Exception {
    // The list shows the newest first (Three, Two, One), so selecting rows 0 and 2 leaves Two.
    save("One", "first", 1000);
    save("Two", "second", 2000);
    save("Three", "third", 3000);
    NoteFragment page = notesPage(3);
    RecyclerView list = page.mRecyclerView;
    // The long press enters select mode with row 0; the tap then adds row 2 instead of opening it.
    row(list, 0).performLongClick();
    row(list, 2).performClick();
    waitFor(() -> page.selectedNotes.size() == 2);
    assertTrue(page.selectMode);

    // Delete asks first; the positive button of the latest dialog confirms.
    page.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Both the adapter and DataManager are checked, so a delete that reaches only one of them
    // fails.
    waitFor(() -> page.adapter.getData().size() == 1);
    assertEquals("Two", page.adapter.getData().get(0).getLabel());
    waitFor(() -> DataManager.getInstance().getNotes().size() == 1);
    assertEquals("Two", DataManager.getInstance().getNotes().get(0).getLabel());
  }

  /** The note editor opened with the page's intent; its getLayoutId and initData stop at checks. */
  static ActivityController<AddNoteActivity> editor(Intent intent, Menu menu) {
    ActivityController<AddNoteActivity> c = Robolectric.buildActivity(AddNoteActivity.class, intent);
    // Since create() stops early, the layout and view binding are done here by hand, in that
    // order, before initData.
    stoppedByCheck(c::create);
    AddNoteActivity screen = c.get();
    screen.setContentView(R.layout.activity_new_note);
    new AddNoteActivity_ViewBinding(screen, screen.getWindow().getDecorView());
    stoppedByCheck(screen::initData);
    // The given RoboMenu is filled and prepared here, so tests find the editor's items by id in
    // it.
    screen.onCreateOptionsMenu(menu);
    screen.onPrepareOptionsMenu(menu);
    return c;
  }

  /** Runs a step of a screen that ends in its integrity check (no signing certificates here). */
  public static void stoppedByCheck(Runnable step) {
    // A step that returns normally fails the test; only a NullPointerException whose message
    // mentions signatures or "signs" passes, and any other exception propagates.
    try {
      step.run();
      fail("the integrity check let the screen through");
    } catch (NullPointerException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("signatures") || e.getMessage().contains("\"signs\""));
    }
  }

  /**
   * setText fires the view's text watchers as typing would.
   */
  static void type(Activity screen, int id, String text) {
    ((TextView) screen.findViewById(id)).setText(text);
  }

  @Test
  public void aNoteWrittenInTheEditorIsSavedForTheUserAndTopsTheList() throws Exception {
    save("Old", "older note", 1000);
    NoteFragment page = notesPage(1);
    BehindCheck.drawn(page.getActivity(), "notes");
    // The page leaves the toolbar to the home: the home's toolbar is the one found.
    assertTrue(page.getActivity().findViewById(R.id.toolbar) instanceof Toolbar);
    assertTrue(BehindCheck.onScreen(page.mFabBtn));
    // Robolectric records the intent the fab starts instead of launching it;
    // getNextStartedActivity hands it to editor.
    page.mFabBtn.performClick();
    Menu menu = new RoboMenu(page.getActivity());
    ActivityController<AddNoteActivity> c =
        editor(Shadows.shadowOf(page.getActivity()).getNextStartedActivity(), menu);
    BehindCheck.drawn(c.get(), "note_editor");
    for (int shown : new int[] {R.id.toolbar, R.id.et_label, R.id.et_content}) {
      assertTrue(BehindCheck.onScreen(c.get().findViewById(shown)));
    }
    type(c.get(), R.id.et_label, "Trip");
    type(c.get(), R.id.et_content, "passport");
    // Save-done finishes the editor; c.destroy() ends its lifecycle before the page's list is
    // polled.
    c.get().onOptionsItemSelected(menu.findItem(R.id.action_save_done));
    assertTrue(c.get().isFinishing());
    c.destroy();

    // The new note is first in both the list and the store, with the pattern from user() as its
    // account.
    waitFor(() -> page.adapter.getData().size() == 2);
    assertEquals("Trip", page.adapter.getData().get(0).getLabel());
    List<Note> saved = DataManager.getInstance().getNotes();
    assertEquals("passport", saved.get(0).getContent());
    assertEquals("1235", saved.get(0).getAccount());
  }

  @Test
  public void anEditedNoteWithLargerTextIsSavedAndMovesToTheTop() throws Exception {
    save("First", "one", 1000);
    save("Second", "two", 2000);
    NoteFragment page = notesPage(2);
    // Row 1 is First, the older note, so the tap opens the editor on an existing note.
    row(page.mRecyclerView, 1).performClick();
    Menu menu = new RoboMenu(page.getActivity());
    ActivityController<AddNoteActivity> c =
        editor(Shadows.shadowOf(page.getActivity()).getNextStartedActivity(), menu);
    AddNoteActivity screen = c.get();
    assertEquals("First", ((TextView) screen.findViewById(R.id.et_label)).getText().toString());

    // The other action opens a settings dialog with a word size and a line space seek bar.
    screen.onOptionsItemSelected(menu.findItem(R.id.action_other));
    AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
    ((SeekBar) settings.findViewById(R.id.sb_word_size)).setProgress(10);
    ((SeekBar) settings.findViewById(R.id.sb_line_space)).setProgress(8);
    // Word size progress 10 is stored as 18, so progress plus 8; line space progress 8 is stored
    // as is.
    assertEquals(18, PrefUtils.getInt("note_word_size", 0));
    assertEquals(8, PrefUtils.getInt("note_line_space", 0));
    TextView content = screen.findViewById(R.id.et_content);
    // Compared in pixels: 18 sp times scaledDensity, which is 36 px at xhdpi with the default font
    // scale.
    assertEquals(18 * screen.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01);
    assertEquals(8f, content.getLineSpacingExtra(), 0.01);

    type(screen, R.id.et_content, "one, edited");
    // Unlike save-done, plain save keeps the editor open and disables its own item; back then
    // finishes without asking.
    screen.onOptionsItemSelected(menu.findItem(R.id.action_save));
    assertFalse(menu.findItem(R.id.action_save).isEnabled());
    screen.onBackPressed();
    assertTrue(screen.isFinishing());
    c.destroy();

    // The edited note moves to position 0 while the count stays 2, so an edit replaces the note
    // rather than adding one.
    waitFor(() -> "one, edited".equals(page.adapter.getData().get(0).getContent()));
    assertEquals(2, page.adapter.getData().size());
    assertEquals("one, edited", DataManager.getInstance().getNotes().get(0).getContent());
  }

  @Test
  public void backWithUnsavedTextAsksAndLeavingSavesNothing() throws Exception {
    // An empty intent opens the editor on a new note with no page behind it.
    Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
    AddNoteActivity screen = editor(new Intent(), menu).get();
    type(screen, R.id.et_content, "draft");
    // Back with a draft does not finish; the dialog's negative button leaves, and the empty store
    // shows nothing was saved.
    screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertFalse(screen.isFinishing());
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    waitFor(screen::isFinishing);
    assertTrue(DataManager.getInstance().getNotes().isEmpty());
  }
}
