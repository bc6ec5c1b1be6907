/*
 * Tests the first-run instructions and the screens for the security question, lock mode, PIN
 * change and recovery email, at a 360×640 dp xhdpi size with native graphics. Screens are built
 * through BehindCheck with their layouts, and their initData is run as far as the integrity check.
 * They are then drawn, and their views are tapped through the click helper, which idles the main
 * looper after each tap. Results are read back from the preferences the screens write, from the
 * intents they start and from their result codes. The security-question helpers are static, so
 * other tests can reuse them.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.assertOnScreen;
import static com.zalvatra.anzenbokusu.mvp.ui.activity.PasswordScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.db.entity.SecurityQuestion;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The first-run instructions and the password settings screens, each behind its integrity check,
 * drawn as a 360×640 dp phone shows them and used through the views of the layout it inflates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FirstRunAndPasswordSettingsTest {

  /**
   * Runs before each test and stores the two theme colours. The recovery email test removes the
   * accent again to check the defaults.
   */
  @Before
  public void startedApp() {
    // The colours the start picks for the theme.
    PrefUtils.putInt("primary_color", 0xFF3F51B5);
    PrefUtils.putInt("accent_color", 0xFFFF4081);
  }

  /** Puts the screen's window on the display, as its resume would have, and draws it. */
  static void shown(Activity screen, String name) throws Exception {
    BehindCheck.drawn(screen, name);
    idle();
  }

  /**
   * Idles after the click so that work the handler posts has finished before the caller asserts.
   */
  static void click(Activity screen, int id) {
    screen.findViewById(id).performClick();
    idle();
  }

  /**
   * Throws ClassCastException if the id does not belong to a TextView.
   */
  static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  @Test
  public void theInstructionsSpringInAndTheirButtonOpensThePatternScreen() throws Exception {
    // get() runs no lifecycle method, so onCreate has not run; BehindCheck.laidOut is handed the
    // layout instead.
    UseInstructionsActivity screen =
        BehindCheck.laidOut(Robolectric.buildActivity(UseInstructionsActivity.class).get(), R.layout.use_instructions_activity);
    BehindCheck.untilCheck(screen::initData);
    shown(screen, "use_instructions"); // attached, the screen runs its entrance animation
    // Two seconds of main-looper time let the entrance animation play out, so the second draw and
    // the on-screen checks see the views where the animation leaves them.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    BehindCheck.drawn(screen, "use_instructions");
    assertOnScreen(screen, R.id.logo_group, R.id.slogan_tv, R.id.set_password_explanation_tv,
        R.id.login_or_register_btn, R.id.user_agreement_tv, R.id.privacy_policy_tv);

    click(screen, R.id.login_or_register_btn);
    // The button both stores the read flag and starts the pattern screen. getBooleanExtra defaults
    // to false, so the assert fails if the login extra is missing.
    assertTrue(PrefUtils.getBoolean("read_use_instructions", false));
    Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
    assertEquals(GesturePasswordActivityN.class.getName(), next.getComponent().getClassName());
    assertTrue(next.getBooleanExtra("login", false));
  }

  /**
   * Builds the question screen with its layout and runs initData as far as the check; it is shared
   * by the question tests.
   */
  static SetSecurityQuestionActivity questionScreen() {
    SetSecurityQuestionActivity screen =
        BehindCheck.screen(SetSecurityQuestionActivity.class, R.layout.activity_set_security_question);
    BehindCheck.untilCheck(screen::initData);
    return screen;
  }

  /** Opens the question menu by its arrow and picks the item. */
  static void pick(SetSecurityQuestionActivity screen, int item) {
    ShadowSystemClock.advanceBy(Duration.ofHours(1)); // past the tap throttle's last tap, in any test
    click(screen, R.id.question_select_iv);
    // Returns the menu the arrow click just showed; if the click shows none, it returns an older
    // menu or null.
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // Flag 0 runs the item's action as if the item were tapped.
    menu.getMenu().performIdentifierAction(item, 0);
    idle();
  }

  /** Next, then the confirm dialog's button once its countdown has enabled it. */
  static void confirm(SetSecurityQuestionActivity screen) {
    click(screen, R.id.next_Btn);
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    // Checks that the positive button starts disabled; five seconds of looper time are then
    // allowed for the countdown to enable it.
    assertFalse(dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).isEnabled());
    ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  static SecurityQuestion saved() {
    // Gson returns null for the empty default, so callers calling getQuestion or getAnswer before
    // anything is stored get a NullPointerException.
    return new Gson().fromJson(PrefUtils.getString("security_question", ""), SecurityQuestion.class);
  }

  @Test
  public void aQuestionIsChosenFromTheMenuOrWrittenAndStoredWithItsAnswer() throws Exception {
    SetSecurityQuestionActivity screen = questionScreen();
    shown(screen, "security_question");
    assertOnScreen(screen, R.id.question_content_tv, R.id.question_select_iv, R.id.answer_et, R.id.pass_Btn,
        R.id.next_Btn);

    pick(screen, R.id.place);
    assertEquals(screen.getString(R.string.place), text(screen, R.id.question_content_tv));
    ((TextView) screen.findViewById(R.id.answer_et)).setText("Osaka");
    // The menu pick filled the question and "Osaka" filled the answer, which together enable Next.
    assertTrue(screen.findViewById(R.id.next_Btn).isEnabled());
    confirm(screen);
    // saved() parses the stored JSON again on each call, so each assert reads what is stored now.
    assertEquals(screen.getString(R.string.place), saved().getQuestion());
    assertEquals("Osaka", saved().getAnswer());
    assertEquals(SafeBoxActivity.class.getName(),
        Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

    // A question of one's own: its field opens, and Next waits for it.
    pick(screen, R.id.user_define);
    // Drawn again because the own-question field now takes space in the layout.
    BehindCheck.drawn(screen, "security_question_own");
    assertOnScreen(screen, R.id.question_et);
    // Next stays disabled while the question field is empty, even though the answer field still
    // holds "Osaka".
    assertFalse(screen.findViewById(R.id.next_Btn).isEnabled());
    ((TextView) screen.findViewById(R.id.question_et)).setText("First pet?");
    confirm(screen);
    assertEquals("First pet?", saved().getQuestion());
  }

  @Test
  public void theLockModeRowsAreLabelledAndTheChosenModeShowsItsOwnRows() throws Exception {
    UnlockModeSettingActivity screen =
        BehindCheck.screen(UnlockModeSettingActivity.class, R.layout.activity_unlock_mode_setting);
    assertThrows(NullPointerException.class, screen::initData);
    shown(screen, "lock_mode");
    assertOnScreen(screen, R.id.rl_modify_para, R.id.rl_pattern_visible, R.id.rl_vibrate_feedback,
        R.id.rl_change_gesture);
    // With no unlock mode stored, the label reads as the gesture pattern.
    assertEquals(screen.getString(R.string.gesture_pattern), text(screen, R.id.tv_current_lock_mode));

    click(screen, R.id.rl_vibrate_feedback);
    // The preference defaults to false here, so the assert shows that the row click stored true.
    assertTrue(PrefUtils.getBoolean("vibrate_feedback", false));

    // A PIN is stored before the switch to PIN mode.
    PrefUtils.putString("number_password", "2580");
    click(screen, R.id.rl_modify_para);
    // Picks the option at index 1, which is then stored as unlock_mode 1.
    SettingsRowsTest.choose(1);
    assertEquals(1, PrefUtils.getInt("unlock_mode", 0));
    assertEquals(screen.getString(R.string.number_password), text(screen, R.id.tv_current_lock_mode));
    BehindCheck.drawn(screen, "lock_mode_pin");
    // isShown is false once the gesture rows' group is hidden.
    assertFalse(screen.findViewById(R.id.ll_gesture_unlock_group).isShown());
    assertOnScreen(screen, R.id.rl_number_random_keyboard, R.id.rl_change_password);
  }

  @Test
  public void changingThePinChecksTheFieldsAndStoresTheNewOne() throws Exception {
    // The stored PIN that the origin field is compared with.
    PrefUtils.putString("number_password", "2580");
    PrefUtils.putString("account_name", "owner");
    AlterPasswordActivity screen = BehindCheck.screen(AlterPasswordActivity.class, R.layout.activity_alter_password);
    // Sets the extra keyed for altering the number unlock password to true before the views are
    // used.
    screen.setIntent(new Intent().putExtra("extra_alter_number_unlock_password", true));
    assertThrows(NullPointerException.class, screen::initData);
    shown(screen, "change_pin");
    assertOnScreen(screen, R.id.et_origin_password, R.id.iv_show_password, R.id.et_new_password,
        R.id.et_confirm_new_password, R.id.bt_sure);

    TextView origin = screen.findViewById(R.id.et_origin_password);
    origin.setText("1111");
    click(screen, R.id.iv_show_password);
    // The show-password tap takes the password transformation off the origin field.
    assertFalse(origin.getTransformationMethod() instanceof PasswordTransformationMethod);
    ((TextView) screen.findViewById(R.id.et_new_password)).setText("1470");
    ((TextView) screen.findViewById(R.id.et_confirm_new_password)).setText("1470");
    click(screen, R.id.bt_sure);
    // "1111" differs from the stored "2580", so the error is set on the origin field.
    assertEquals(screen.getString(R.string.tip_wrong_origin_password), origin.getError().toString());

    origin.setText("2580");
    click(screen, R.id.bt_sure);
    // With the right origin and a matching pair, "1470" replaces "2580" and the screen reports
    // RESULT_OK.
    assertEquals("1470", PrefUtils.getString("number_password", ""));
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
  }

  @Test
  public void theRecoveryEmailIsTypedOrTakenFromAnAccountAndSaved() throws Exception {
    // Removes the accent stored in the @Before step; commit writes it at once, so the screen is
    // built with no accent.
    PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).edit().remove("accent_color").commit();
    SetRecoverEmailActivity screen = BehindCheck.screen(SetRecoverEmailActivity.class, R.layout.activity_recovery_email);
    BehindCheck.untilCheck(screen::initData);
    shown(screen, "recovery_email");
    assertOnScreen(screen, R.id.email_et, R.id.account_button, R.id.ok_button);

    TextView email = screen.findViewById(R.id.email_et);
    // with no accent stored, the field's hint still reads on the page (contrast of at least 3:1)
    float hint = Color.luminance(email.getCurrentHintTextColor());
    TypedValue background = new TypedValue();
    screen.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
    float page = Color.luminance(background.data);
    // The contrast ratio puts the page on top, so it passes only when the page is the lighter
    // colour. For example, a white page (luminance 1) with a hint of 0.3 gives 1.05 / 0.35 = 3.0.
    assertTrue((page + 0.05f) / (hint + 0.05f) >= 3);
    email.setText("not an address");
    click(screen, R.id.ok_button);
    assertEquals(screen.getString(R.string.error_invalid_email), email.getError().toString());

    click(screen, R.id.account_button);
    // The account button starts the chooser for a result; receiveResult answers it with an account
    // name, as a pick would.
    Intent chooser = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
    Shadows.shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "owner@example.org"));
    assertEquals("owner@example.org", email.getText().toString());
    click(screen, R.id.ok_button);
    assertEquals("owner@example.org", PrefUtils.getString("recovery_email", ""));
    // A valid address is stored under recovery_email, and the screen finishes.
    assertTrue(screen.isFinishing());
  }
}
