/*
 * Drives the home screen's sort and set-cover screens under Robolectric. Each test opens the home
 * through SafeBoxActivityTest and takes the intent the home started. It passes that intent to
 * stoppedScreen, which builds the target screen, lays it out, runs its hooks in order and drains
 * pending work. The sort test drags a row with raw touch events and checks the new order in three
 * places: the sort list, DataManager and the home list. The cover test taps grid items and the
 * switch, then checks the box record that DataManager returns.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import unnamed.DataManager;

/**
 * The home's sort and set-cover screens. Each one's integrity check stops its onCreate at
 * getLayoutId, so the test builds it as BaseActivity.onCreate does and runs its hooks, each of
 * which does its work and then stops in its own check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class BoxSortAndCoverTest {

  @Before
  public void unlockedUser() throws Exception {
    // Reuses SafeBoxActivityTest's own before-step, so both tests start from the same user state
    // its tests rely on.
    new SafeBoxActivityTest().unlockedUser();
  }

  private static <T extends BaseActivity<?>> T stoppedScreen(Class<T> screen, Intent intent, int layout)
      throws Exception {
    // Hooks run as initInjector, initView, initData, the order BaseActivity.onCreate uses. The
    // idle at the end lets posted main-thread work finish before the caller reads adapters.
    T activity = BehindCheck.laidOut(BehindCheck.stopped(screen, intent), layout);
    activity.initInjector();
    untilCheck(activity::initView);
    untilCheck(activity::initData);
    SafeBoxActivityTest.idle();
    return activity;
  }

  private static List<String> names(List<SafeBox> boxes) {
    // Folder names in list order, so the orders held by the sort adapter, DataManager and the home
    // adapter compare with plain list equality.
    List<String> names = new ArrayList<>();
    for (SafeBox box : boxes) {
      names.add(box.getFolderName());
    }
    return names;
  }

  /** Job 2: sort by drag: the third box dragged to the top stays there; the open home follows. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void dragsABoxToTheTop() throws Exception {
    SafeBoxActivity home = SafeBoxActivityTest.open();
    EventBus.getDefault().register(home); // as its onCreate does past the check
    // The sort screen must open with exactly this order before any drag.
    List<String> before = names(home.adapter.getData());
    home.onOptionsItemSelected(new RoboMenuItem(R.id.sort));
    Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
    SortSafeBoxActivity sort = stoppedScreen(SortSafeBoxActivity.class, intent,
        R.layout.activity_sort_safe_box);
    assertEquals(before, names(sort.adapter.getData()));

    // Drawing gives the rows real positions, and every touch coordinate below is taken from them.
    BehindCheck.drawn(sort, "sort");
    View top = sort.mRecyclerView.getChildAt(0);
    View third = sort.mRecyclerView.getChildAt(2);
    // One down time is shared by every event, so the list reads them as a single gesture.
    long down = SystemClock.uptimeMillis();
    touch(sort, down, MotionEvent.ACTION_DOWN, third.getTop() + third.getHeight() / 2f);
    SafeBoxActivityTest.idle(); // held past a long press
    // The pointer passes the second row's centre before the first's, so the drag crosses each row
    // on the way up.
    for (View row : new View[] {sort.mRecyclerView.getChildAt(1), top}) {
      touch(sort, down, MotionEvent.ACTION_MOVE, row.getTop() + row.getHeight() / 2f);
    }
    touch(sort, down, MotionEvent.ACTION_UP, top.getTop() + top.getHeight() / 2f);
    SafeBoxActivityTest.idle();

    List<String> after = new ArrayList<>(before);
    // Moves the third name to the front. For example, [A, B, C, D] becomes [C, A, B, D].
    after.add(0, after.remove(2));
    assertEquals(after, names(sort.adapter.getData()));
    assertEquals(after, names(DataManager.getInstance().getUserSafeBoxes()));
    // The home follows only because it was registered with EventBus before the sort screen opened.
    assertEquals(after, names(home.adapter.getData()));
    BehindCheck.drawn(home, "home_sorted");
  }

  private static void touch(SortSafeBoxActivity sort, long down, int action, float y) {
    // Each event sits at x = 100 px and the given y. Its event time is read fresh, while the down
    // time comes from the caller.
    sort.mRecyclerView.dispatchTouchEvent(
        MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100, y, 0));
  }

  /**
   * Job 2: set cover from a box's menu: a tapped file becomes the cover, marked in the grid; the
   * "cover always first" switch makes the box's first file the cover and keeps it so.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void setsABoxCover() throws Exception {
    // Two saved pictures give the pictures box the two files the cover grid is expected to hold.
    SafeBoxActivityTest.savePicture();
    SafeBoxActivityTest.savePicture();
    SafeBoxActivity home = SafeBoxActivityTest.open();
    // Picks entry 4 from the menu of box 0; the started intent is then read from the home's
    // shadow.
    SafeBoxActivityTest.boxMenu(home, 0, 4);
    Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
    SetCoverActivity cover = stoppedScreen(SetCoverActivity.class, intent, R.layout.activity_set_cover);
    List<FileInfo> files = cover.adapter.getData();
    assertEquals(2, files.size());
    BehindCheck.drawn(cover, "set_cover");

    // Tapping the second file makes it the cover while the always-first flag stays off.
    cover.mRecyclerView.getChildAt(1).performClick();
    SafeBox pictures = DataManager.getInstance().findSafeBox(home.getString(R.string.my_picture));
    assertEquals(files.get(1).getEncryptName(), pictures.getCoverFileName());
    assertFalse(pictures.isCoverAlwaysFirst());
    assertEquals(View.GONE, mark(cover, 0));
    assertEquals(View.VISIBLE, mark(cover, 1));

    assertEquals(cover.getString(R.string.cover_always_first), cover.mSetCoverSwitch.getText().toString());
    assertTrue(BehindCheck.onScreen(cover.mSetCoverSwitch));
    // Turning the switch on moves the cover to file 0 and sets the flag. The mark then shows on
    // cell 0.
    cover.mSetCoverSwitch.performClick();
    pictures = DataManager.getInstance().findSafeBox(home.getString(R.string.my_picture));
    assertEquals(files.get(0).getEncryptName(), pictures.getCoverFileName());
    assertTrue(pictures.isCoverAlwaysFirst());
    assertEquals(View.VISIBLE, mark(cover, 0));
  }

  private static int mark(SetCoverActivity cover, int position) {
    // Reads a child view, so the cell at position must be laid out on screen.
    return cover.mRecyclerView.getChildAt(position).findViewById(R.id.cover_mark_iv).getVisibility();
  }
}
