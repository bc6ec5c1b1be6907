/*
 * Drives the rows of the security, general, advanced, mock space and app hide settings on a
 * phone-sized Robolectric configuration, and checks what each tap leaves behind: a PrefUtils
 * value, a row's text, a shown dialog or the next started activity. Every test builds its screen
 * with BehindCheck.screen and fills it through untilCheck. It then uses tap, which draws the
 * screen, proves the row visible and labelled, clicks it and calls PasswordScreensTest.idle.
 * choose, opened and text read the result back, and ThemesAndInfoTest reuses tap, label, opened
 * and text.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.base.BehindCheck.untilCheck;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The rows of the security, general and advanced settings. Each screen's integrity check stops it
 * under Robolectric; the screens are readied as BaseActivity does before the check, and initData
 * fills the rows before its own check stops it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsRowsTest {

  /**
   * Taps a row as a user does on a 360×640 dp phone: the screen is laid out (and drawn with -Ddraw=1), the
   * row scrolled to, shown whole and labelled, then clicked.
   */
  static void tap(Activity screen, int row) {
    View view = screen.findViewById(row);
    try {
      // Its IOException is rethrown unchecked so tap and its callers need no throws clause.
      BehindCheck.drawn(screen, screen.getClass().getSimpleName());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    // immediate=true makes scrolling parents jump instead of animating, so onScreen sees the row's
    // final place.
    view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    // Failure messages use the resource entry name, so a failing row is named rather than
    // numbered.
    assertTrue(screen.getResources().getResourceEntryName(row) + " is not shown", BehindCheck.onScreen(view));
    assertFalse(screen.getResources().getResourceEntryName(row) + " has no label", label(view).isEmpty());
    // PasswordScreensTest.idle runs after the click and before any caller's assertion reads its
    // effects.
    view.performClick();
    PasswordScreensTest.idle();
  }

  /** The text a row shows: its own, or its first text view's. */
  public static String label(View row) {
    // Depth first: a TextView, empty or not, ends the search with its own text, while a ViewGroup
    // returns the first non-empty result among its children in order. So a row holding an empty
    // TextView and then a layout with the text Lock yields Lock.
    if (row instanceof TextView) {
      return ((TextView) row).getText().toString();
    }
    if (row instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
        String text = label(((ViewGroup) row).getChildAt(i));
        if (!text.isEmpty()) {
          return text;
        }
      }
    }
    // Any other view, or a group with no text anywhere inside it, gives the empty string that tap
    // rejects.
    return "";
  }

  static void choose(int which) {
    // The latest dialog must be a MaterialDialog or the cast fails; which counts from 0 in its
    // list, and pressing the positive button is what commits the choice.
    MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
    dialog.setSelectedIndex(which);
    dialog.getActionButton(DialogAction.POSITIVE).performClick();
    PasswordScreensTest.idle();
  }

  static String opened(Activity screen) {
    // getNextStartedActivity removes the intent it returns, so each call reads a different start;
    // with none queued it returns null and getComponent throws.
    return Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
  }

  static String text(Activity screen, int id) {
    // Casts without checking, so id must name a TextView in the screen.
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void securityRowsStoreTheChoicesAndOpenTheirScreens() {
    // A phone with one enrolled fingerprint.
    ShadowFingerprintManager fingerprints =
        Shadow.extract(App.getAppContext().getSystemService(FingerprintManager.class));
    // Hardware and one enrolled fingerprint are set on Robolectric's FingerprintManager shadow
    // before the screen is built and initData fills its rows.
    fingerprints.setIsHardwareDetected(true);
    fingerprints.setDefaultFingerprints(1);
    SafeSettingActivity screen =
        BehindCheck.screen(SafeSettingActivity.class, R.layout.activity_safe_setting);
    untilCheck(screen::initData);

    tap(screen, R.id.fingerprint_lock_rl);
    // Each expected value is read against the opposite default, so an unset key fails: the first
    // tap turns fingerprint_lock on, the second turns left_lock off.
    assertTrue(PrefUtils.getBoolean("fingerprint_lock", false));
    tap(screen, R.id.left_lock_rl);
    assertFalse(PrefUtils.getBoolean("left_lock", true));
    tap(screen, R.id.temp_file_delete_mechanism_rl);
    choose(1);
    // choose(1) is the second item, and the row's TextView must change to R.string.manual as well
    // as the preference.
    assertEquals(1, PrefUtils.getInt("temp_file_delete_mechanism", 0));
    assertEquals(screen.getString(R.string.manual), text(screen, R.id.temp_file_delete_mechanism_tv));
    tap(screen, R.id.current_screen_off_action_rl);
    choose(2);
    assertEquals(2, PrefUtils.getInt("screen_off_action", 1));
    assertEquals(screen.getString(R.string.lock), text(screen, R.id.current_screen_off_action_tv));

    tap(screen, R.id.rl_hide_setting);
    // Read here instead of through opened, because the same intent must also carry extra_alter set
    // to true.
    Intent question = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(SetSecurityQuestionActivity.class.getName(), question.getComponent().getClassName());
    assertTrue(question.getBooleanExtra("extra_alter", false));
    tap(screen, R.id.import_file_rl);
    assertEquals(SetRecoverEmailActivity.class.getName(), opened(screen));
    tap(screen, R.id.update_password_rl);
    assertEquals(UnlockModeSettingActivity.class.getName(), opened(screen));
  }

  @Test
  public void generalRowsStoreTheChoicesAndShakeToCloseIsForAdvancedAccounts() {
    CommonSettingActivity screen =
        BehindCheck.screen(CommonSettingActivity.class, R.layout.activity_common_setting);
    untilCheck(screen::initData);

    tap(screen, R.id.recycle_bin_group);
    assertFalse(PrefUtils.getBoolean("recycler_bin", true));
    tap(screen, R.id.video_play_method_group);
    assertFalse(PrefUtils.getBoolean("inner_player", true));
    tap(screen, R.id.slide_random_and_music_group);
    assertTrue(PrefUtils.getBoolean("slideshow_random", false));
    // The interval row shows a dialog holding a SeekBar; setting its progress to 5 stores 5 at
    // once, with no button pressed.
    tap(screen, R.id.slide_interval_group);
    ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.slide_interval_sb)).setProgress(5);
    assertEquals(5, PrefUtils.getInt("slideshow_interval", 3));
    tap(screen, R.id.slide_transition_group);
    choose(3);
    assertEquals(3, PrefUtils.getInt("slideshow_transition", 0));
    tap(screen, R.id.encrypt_mode_group);
    choose(0);
    assertEquals(0, PrefUtils.getInt("encrypt_file_process_type", 2));

    // The default page offers the home screen's pages in the order it reads them.
    tap(screen, R.id.default_fragment_group);
    // Three items; choose(2) picks the third, stored as 2 and shown as R.string.note.
    assertEquals(3, ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().size());
    choose(2);
    assertEquals(2, PrefUtils.getInt("default_fragment", 0));
    assertEquals(screen.getString(R.string.note), text(screen, R.id.current_default_fragment));

    tap(screen, R.id.rock_close_group);
    // Instead of switching on, the tap leaves rock_close_app false and shows a dialog that is not
    // a MaterialDialog.
    assertFalse(PrefUtils.getBoolean("rock_close_app", false));
    Dialog gate = ShadowDialog.getLatestDialog();
    assertTrue(gate.isShowing() && !(gate instanceof MaterialDialog));

    tap(screen, R.id.theme_manager);
    assertEquals(ThemeManagerActivity.class.getName(), opened(screen));
  }

  @Test
  public void advancedRowsOpenIntruderAndMockSpaceAndScreenshotForbidIsGated() {
    AdvancedSettingActivity screen =
        BehindCheck.screen(AdvancedSettingActivity.class, R.layout.advanced_setting_activity);
    untilCheck(screen::initData);

    // Uninstall protection is hidden from the screen.
    assertEquals(View.GONE, screen.findViewById(R.id.rv_install_defend_group).getVisibility());
    tap(screen, R.id.sw_bar_install_defend_status);
    assertEquals(IntruderShootActivity.class.getName(), opened(screen));
    tap(screen, R.id.sw_bar_mock_point_feature);
    assertEquals(MockSpaceActivity.class.getName(), opened(screen));
    tap(screen, R.id.sw_bar_screenshots_forbid);
    assertFalse(PrefUtils.getBoolean("screenshots_forbid", false));
    // As with shake to close, the preference stays off and a dialog is showing.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void theMockSpacePatternIsTurnedOnAndOffWithItsButtonsAndEnteredFromTheMenu() {
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putString("mock_space_gesture_password", "0148");
    MockSpaceActivity screen = BehindCheck.screen(MockSpaceActivity.class, R.layout.activity_mock_space);
    // assertThrows both runs initData and catches how it stops, where the other screens use
    // untilCheck.
    assertThrows(NullPointerException.class, screen::initData); // its check, once the screen is filled

    // A free user is offered the advanced account instead.
    tap(screen, R.id.btn_open_gesture_password);
    assertFalse(PrefUtils.getBoolean("open_mock_space_gesture_password", false));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // The first tap only shows a dialog; with this free-use flag set, the same button turns the
    // pattern on and is hidden.
    PrefUtils.putBoolean("free_use_feature_mock_space_password", true);
    tap(screen, R.id.btn_open_gesture_password);
    assertTrue(PrefUtils.getBoolean("open_mock_space_gesture_password", false));
    assertEquals(View.GONE, screen.findViewById(R.id.btn_open_gesture_password).getVisibility());
    // The enter action is a toolbar menu item, so ThemesAndInfoTest.pick builds the menu and
    // selects it.
    ThemesAndInfoTest.pick(screen, R.id.action_enter_gesture_password_mock_space);
    Intent enter = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(GesturePasswordActivityN.class.getName(), enter.getComponent().getClassName());
    assertTrue(enter.getBooleanExtra("extra_set_mock_space_gesture_password", false));
    tap(screen, R.id.btn_close_gesture_password);
    // Closing undoes both effects, checked against default true so a flag still set fails.
    assertFalse(PrefUtils.getBoolean("open_mock_space_gesture_password", true));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_open_gesture_password).getVisibility());
  }

  @Test
  public void appHideRowsStoreTheirChoicesAndTheLockDelayRowFollowsTheCondition() {
    AppHideSettingActivity screen =
        BehindCheck.screen(AppHideSettingActivity.class, R.layout.activity_app_hide_setting);
    untilCheck(screen::initView); // its check, once the rows are filled

    // Each choice index becomes a row's stored value and text: on a27 index 1 sets the drag sort
    // flag, and on pq index 2 is stored as 2 and shown as R.string.lock_delay_10s.
    tap(screen, R.id.a27);
    choose(1);
    assertTrue(PrefUtils.getBoolean("app_hide_sort_mode_drag", false));
    assertEquals(screen.getString(R.string.sort_mode_custom), text(screen, R.id.i3));
    tap(screen, R.id.pq);
    choose(2);
    assertEquals(2, PrefUtils.getInt("lock_delay_hide_mode", 0));
    assertEquals(screen.getString(R.string.lock_delay_10s), text(screen, R.id.ht));
    tap(screen, R.id.dn);
    choose(0);
    // With dn at index 0 the lock delay row pq is hidden, so pq's visibility follows the auto-hide
    // choice.
    assertEquals(screen.getString(R.string.setting_auto_hide_none), text(screen, R.id.hl));
    assertEquals(View.GONE, screen.findViewById(R.id.pq).getVisibility());
    tap(screen, R.id.fq); // shown and labelled; AppHideTest follows it for a device owner
  }
}
