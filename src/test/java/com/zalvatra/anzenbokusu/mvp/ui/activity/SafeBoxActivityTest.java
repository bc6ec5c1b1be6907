package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The vault's home screen, opened as after unlocking with a saved pattern. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SafeBoxActivityTest {

  @Before
  public void unlockedUser() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putBoolean("unlock", false);
  }

  /**
   * Opens the home as the pattern screen does. Its onCreate builds the screen and loads the boxes,
   * then ends in the presenter's integrity check, which stops it here (no signing certificate).
   */
  static SafeBoxActivity open() throws Exception {
    ActivityController<SafeBoxActivity> c = Robolectric.buildActivity(SafeBoxActivity.class);
    try {
      c.create();
      fail("the integrity check let the screen through");
    } catch (NullPointerException e) {
      assertTrue(e.getMessage().contains("signatures"));
    }
    idle();
    return c.get();
  }

  private static void idle() throws Exception {
    for (int i = 0; i < 10; i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
    }
  }

  /** Job 1: the default boxes are listed with their counts; grid⇄list; a tap opens the box. */
  @Test
  public void listsBoxesAndOpensOne() throws Exception {
    SafeBoxActivity home = open();
    assertEquals(3, home.adapter.getData().size());
    home.mRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    home.mRecyclerView.layout(0, 0, 720, 1280);
    View tile = home.mRecyclerView.getChildAt(0);
    assertEquals(home.getString(R.string.file_folder_x_x, home.getString(R.string.my_picture), 0),
        ((TextView) tile.findViewById(R.id.tv_title)).getText().toString());

    home.onOptionsItemSelected(new RoboMenuItem(R.id.view_mode));
    assertEquals(1, PrefUtils.getInt("view_mode_safe_box", 0));
    assertEquals(1, home.adapter.getData().get(0).getItemType());

    home.adapter.getOnItemClickListener().onItemClick(home.adapter, tile, 0);
    Intent next = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(DecryptFileActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(home.getString(R.string.my_picture),
        ((SafeBox) next.getParcelableExtra("extra_safe_box")).getFolderName());
  }
}
