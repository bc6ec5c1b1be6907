/*
 * Opens the vault's home with the browser chosen as its default page and then exercises that
 * page's bookmarks list, the toolbar search and clear cache. onCreateView stops at the integrity
 * check, so browserPage builds the fragment's view up to that point, adds the resulting rootView
 * to the fragment container by hand and waits for the rows. Two bookmarks are saved before the
 * home opens, so every test starts with exactly those two rows, Recipes first and Diary second.
 * page and home are set fresh for each test, and freshBus runs both before and after each one.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest.row;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest.stoppedByCheck;
import static com.zalvatra.anzenbokusu.mvp.ui.fragment.NotesPageTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SettingsRowsTest;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebActivity;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.BookmarkEvent;
import unnamed.DataManager;

/**
 * The private browser's page of the vault (the default page set to the browser), built up to its
 * integrity check and then used: bookmarks, the search box and "clear cache".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BrowserPageTest {
  /**
   * This fragment is found in the home's container, and its rootView and adapter are usable only
   * after browserPage has built them.
   */
  private BrowserFragment page;
  private SafeBoxActivity home;

  @Before
  public void browserPage() throws Exception {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    // Choosing 1 as the default fragment makes the home show the browser page, which is then cast
    // to BrowserFragment.
    PrefUtils.putInt("default_fragment", 1);
    unnamed.DataManagerTest.reopen();
    NotesPageTest.freshBus();
    // The tests below rely on this save order: Recipes shows at row 0 and Diary at row 1.
    DataManager.getInstance().saveBookmark(new Bookmark(null, "Recipes", "data:text/html,<p>soup</p>", null, null));
    DataManager.getInstance().saveBookmark(new Bookmark(null, "Diary", "data:text/html,<p>today</p>", null, null));
    home = NotesPageTest.home();
    page = (BrowserFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_containers);
    ViewGroup container = home.findViewById(R.id.fragment_containers);
    // The view built before the check stopped onCreateView is left in rootView and attached to the
    // container here, so the rows can lay out.
    stoppedByCheck(() -> page.onCreateView(LayoutInflater.from(home), container, null));
    container.addView(page.rootView);
    // The bookmarks arrive after the view is built, so the setup waits until both rows are in the
    // adapter.
    waitFor(() -> page.adapter.getData().size() == 2);
  }

  /** This test's screens leave the bus with it. */
  @After
  public void leaveBus() throws Exception {
    NotesPageTest.freshBus();
  }

  @Test
  public void aTappedBookmarkOpensInTheBrowserAndALongPressedOneIsDeleted() throws Exception {
    // A tap starts WebActivity with the bookmark's URL and name passed as extras.
    row(page.mRecyclerView, 0).performClick();
    Intent open = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("data:text/html,<p>soup</p>", open.getStringExtra("extra_url"));
    assertEquals("Recipes", open.getStringExtra("extra_title"));

    // A long press asks before deleting; confirming removes Diary and leaves only Recipes, both in
    // the adapter and in the database.
    row(page.mRecyclerView, 1).performLongClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> page.adapter.getData().size() == 1);
    assertEquals("Recipes", DataManager.getInstance().getBookmarks().get(0).getName());
    assertEquals(1, DataManager.getInstance().getBookmarks().size());
  }

  /**
   * Submits text through the home's MaterialSearchView, whose first child is taken as its input
   * field, and returns the next started intent, or null when the search started none.
   */
  private Intent search(String text) {
    MaterialSearchView search = home.findViewById(R.id.searchView);
    search.showSearch();
    EditText input = (EditText) search.getChildAt(0);
    input.setText(text);
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    return Shadows.shadowOf(home).getNextStartedActivity();
  }

  @Test
  public void aSearchOpensAnAddressOrAWebSearchWhileOnline() {
    page.onResume();
    assertEquals("http://example.org", search("example.org").getStringExtra("extra_url"));
    assertEquals("http://httpbin.org", search("httpbin.org").getStringExtra("extra_url"));
    assertEquals("https://www.google.com/search?q=cute%20cats", search("cute cats").getStringExtra("extra_url"));

    // With no active network, the same address search starts nothing.
    Shadows.shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    assertNull(search("example.org"));
  }

  @Test
  public void clearCacheEmptiesTheWebViewCacheAfterConfirming() throws Exception {
    // A file under Cache in the app's app_webview folder; after clearing, neither the file nor
    // app_webview itself may remain.
    File cache = new File(home.getApplicationInfo().dataDir, "app_webview/Cache/page");
    cache.getParentFile().mkdirs();
    assertTrue(cache.createNewFile());
    page.onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_cache));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Clearing takes place after the dialog closes, so the file's removal is polled.
    waitFor(() -> !cache.exists());
    assertFalse(cache.getParentFile().getParentFile().exists());
  }

  /** Without bookmarks the page tells how to open a page instead of staying blank. */
  @Test
  public void withoutBookmarksThePageTellsHowToOpenOne() throws Exception {
    // Every bookmark is deleted, and the posted BookmarkEvent is what makes the page reload into
    // its empty state.
    for (Bookmark bookmark : DataManager.getInstance().getBookmarks()) {
      DataManager.getInstance().deleteBookmark(bookmark);
    }
    EventBus.getDefault().post(new BookmarkEvent());
    waitFor(() -> page.adapter.getData().isEmpty());
    BehindCheck.drawn(home, "browser_page_empty");
    View empty = page.adapter.getEmptyView();
    // The empty view has to be drawn on screen and carry the no_bookmarks text.
    assertTrue(BehindCheck.onScreen(empty));
    assertEquals(home.getString(R.string.no_bookmarks),
        SettingsRowsTest.label(empty));
  }
}
