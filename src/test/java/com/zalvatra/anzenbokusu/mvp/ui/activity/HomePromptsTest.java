package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.RefreshEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The home's prompts. Its onCreate ends in the integrity check before the prompts part runs, so the
 * test calls that part's steps on the half-built screen in the order onCreate does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomePromptsTest {

  @Before
  public void unlockedUser() throws Exception {
    new SafeBoxActivityTest().unlockedUser();
    // a device with shared storage where all-files access was never granted
    ShadowEnvironment.addExternalDir("emulated");
    allFilesAccess(AppOpsManager.MODE_DEFAULT);
  }

  private static void allFilesAccess(int mode) {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(AppOpsManager.class)).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid, app.getPackageName(), mode);
  }

  private static void call(SafeBoxActivity home, String step) throws Exception {
    Method method = SafeBoxActivity.class.getDeclaredMethod(step);
    method.setAccessible(true);
    method.invoke(home);
    SafeBoxActivityTest.idle();
  }

  /** The end of onCreate: remote-config promotion (none in the defaults), then the storage check. */
  private static void onCreateTail(SafeBoxActivity home) throws Exception {
    call(home, "initRemoteConfig");
    call(home, "checkPromotionSafely");
    assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no promotion in the defaults
    call(home, "checkStoragePermissions");
  }

  /**
   * Job 5: first start on Android 11+ without all-files access: no promotion from the defaults, the
   * explanation asks for the permission; "grant" opens the system page; back without it, the
   * permission is asked again, and once granted the boxes show.
   */
  @Test
  public void asksForAllFilesAccessOnFirstStart() throws Exception {
    SafeBoxActivity home = SafeBoxActivityTest.open();
    onCreateTail(home);
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(home.getString(R.string.necessary_permissions_msg),
        ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

    ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    SafeBoxActivityTest.idle();
    Intent page = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
    Shadows.shadowOf(home).receiveResult(page, Activity.RESULT_CANCELED, null);
    SafeBoxActivityTest.idle();
    AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(again.isShowing());
    assertEquals(home.getString(R.string.necessary_permissions_msg4),
        ((TextView) again.findViewById(android.R.id.message)).getText().toString());

    again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    SafeBoxActivityTest.idle();
    page = Shadows.shadowOf(home).getNextStartedActivity();
    allFilesAccess(AppOpsManager.MODE_ALLOWED);
    home.adapter.setNewData(null);
    Shadows.shadowOf(home).receiveResult(page, Activity.RESULT_OK, null);
    SafeBoxActivityTest.idle();
    assertEquals(3, home.adapter.getData().size());
  }

  /** Job 5: "cancel" on the permission explanation closes the app with a note. */
  @Test
  public void leavesWithoutStorageAccess() throws Exception {
    SafeBoxActivity home = SafeBoxActivityTest.open();
    onCreateTail(home);
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    SafeBoxActivityTest.idle();
    assertEquals(home.getString(R.string.necessary_permissions_msg3), ShadowToast.getTextOfLatestToast());
    assertTrue(home.isFinishing());
  }

  /** Sets the accent the cards' actions take, read in onCreate past the check. */
  private static SafeBoxActivity withAccent(SafeBoxActivity home) throws Exception {
    Field accent = SafeBoxActivity.class.getDeclaredField("accentColor");
    accent.setAccessible(true);
    accent.set(home, home.getResources().getColor(R.color.colorAccent));
    return home;
  }

  private static View header(SafeBoxActivity home) {
    return home.adapter.getHeaderLayoutCount() == 0 ? null : SafeBoxActivityTest.item(home, 0);
  }

  /**
   * Job 5: header cards over the box list. Back after two days of use the home offers the colourful
   * themes, whose "try" opens the theme screen, then (a free user) the free trial; a refresh offers
   * the anti-loss explanation, whose "read now" opens it. Each card goes once used.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void showsHeaderCards() throws Exception {
    PrefUtils.putLong("app_start_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
    SafeBoxActivity home = withAccent(SafeBoxActivityTest.open());
    home.onResume();
    SafeBoxActivityTest.idle();
    BehindCheck.drawn(home, "home_theme_card");
    assertTrue(BehindCheck.onScreen(header(home).findViewById(R.id.try_tv)));
    assertEquals(home.getString(R.string.try_now),
        ((TextView) header(home).findViewById(R.id.try_tv)).getText().toString());
    header(home).findViewById(R.id.try_tv).performClick();
    assertEquals(ThemeManagerActivity.class.getName(),
        Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    assertEquals(null, header(home));

    // next time a free user is offered the free trial
    home.onResume();
    header(home).findViewById(R.id.free_trial_tv).performClick();
    Intent trial = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(UpdateAccountActivity.class.getName(), trial.getComponent().getClassName());
    assertTrue(trial.getBooleanExtra("free_update_account", false));

    home.onEvent(new RefreshEvent());
    header(home).findViewById(R.id.read_now_tv).performClick();
    assertEquals(FilePreventLoseActivity.class.getName(),
        Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    assertEquals(null, header(home));
  }

  /**
   * Job 5: the share card, once the other cards are used: its "try" opens the tip on sharing into a
   * box, which fits the 360×640 dp screen with its button whole; the button closes it.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void shareCardOpensATipThatFits() throws Exception {
    PrefUtils.putLong("app_start_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
    for (String used : new String[] {"colorful_theme_prompt", "free_update_prompt", "icon_disguise_advice"}) {
      PrefUtils.putBoolean(used, true);
    }
    SafeBoxActivity home = withAccent(SafeBoxActivityTest.open());
    home.onResume(); // counts the days of use
    home.onResume();
    SafeBoxActivityTest.idle();
    BehindCheck.drawn(home, "home_share_card");
    header(home).findViewById(R.id.try_tv).performClick();
    SafeBoxActivityTest.idle();
    assertEquals(null, header(home));
    AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(home.getString(R.string.share_tip_msg),
        ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
    InsideABoxTest.drawn(tip, "share_tip");
    View gotIt = tip.getButton(AlertDialog.BUTTON_POSITIVE);
    int[] at = new int[2];
    gotIt.getLocationInWindow(at);
    assertTrue(gotIt.getHeight() > 0 && at[1] + gotIt.getHeight() <= tip.getWindow().getDecorView().getHeight());
    gotIt.performClick();
    SafeBoxActivityTest.idle();
    assertFalse(tip.isShowing());
  }
}
