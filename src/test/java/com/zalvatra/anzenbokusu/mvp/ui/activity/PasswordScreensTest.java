/*
 * Exercises the lock screens reached from the app's launch under Robolectric. It covers first-run
 * pattern and PIN setup, unlocking, error counting and lockout, decoy spaces, the
 * forgotten-password paths and returning to a running screen. Each test shapes the user's state
 * through PrefUtils, opens the splash launch intent with open, drives the pattern or keypad with
 * draw, swipe or type, and then checks the next started intent. After each action, idle advances
 * the main looper by a second so delayed unlock work runs before the next check. The static
 * helpers are package-visible, so NativeGraphicsTest reuses the same setup and gestures.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.db.entity.SafeBox;
import unnamed.DataManager;

import com.andrognito.patternlockview.PatternLockView;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.subethamail.smtp.server.SMTPServer;

/** First run, unlocking and changing the pattern or PIN, as the app's start reaches the lock screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PasswordScreensTest {

  @Before
  public void grantStorage() throws Exception {
    // Grants external storage write and reopens the data layer before each test, so no test sees
    // another's stored boxes through DataManager.
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    unnamed.DataManagerTest.reopen();
  }

  /** Opens the screen the intent names and lets its main-thread work run. */
  @SuppressWarnings("unchecked")
  static <T extends Activity> T open(Intent intent) throws Exception {
    // The class comes from the intent's component name. T is unchecked here, so a caller that
    // expects a different screen type fails with a ClassCastException at its assignment.
    Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
    // Robolectric's setup moves the activity through create, start, post-create and resume, and
    // makes it visible.
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    idle();
    return activity;
  }

  static void idle() {
    // Advances the main looper clock by one second, running tasks posted with delays up to that,
    // so short unlock delays finish before the next assertion.
    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }

  static Intent next(Activity activity) {
    // Idles first so that a start posted after an unlock is recorded. getNextStartedActivity
    // removes the intent it returns, so a second call gives null unless another start happened.
    idle();
    return Shadows.shadowOf(activity).getNextStartedActivity();
  }

  static void draw(Activity activity, int... dots) {
    PatternLockView view = activity.findViewById(R.id.pattern_lock_view);
    // drawPattern hands the dot indices straight to the view, without touch handling. swipe is the
    // touch-driven way in.
    view.drawPattern(dots);
    idle();
  }

  /** Drags a finger across the pattern view through the centres of these dots (row * 3 + column). */
  static void swipe(PatternLockView view, int... dots) {
    // The view is treated as a 3x3 grid of square cells, each a third of the width wide. Dot d
    // sits at column d%3 and row d/3. For a 600 px wide view, dot 5 is centred at (2.5*200,
    // 1.5*200) = (500, 300).
    float cell = view.getWidth() / 3f;
    long start = SystemClock.uptimeMillis();
    float x = 0;
    float y = 0;
    for (int i = 0; i < dots.length; i++) {
      x = (dots[i] % 3 + 0.5f) * cell;
      y = (dots[i] / 3 + 0.5f) * cell;
      // All events share one down time. The first point is sent as DOWN and later ones as MOVE, 50
      // ms apart. x and y live outside the loop so the UP after it lands on the last dot.
      view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 50,
          i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
    }
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + dots.length * 50, MotionEvent.ACTION_UP, x, y, 0));
    idle();
  }

  static int count(View view, Class<?> type) {
    // Counts the view itself and every descendant that is an instance of the type, depth first.
    int found = type.isInstance(view) ? 1 : 0;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        found += count(((ViewGroup) view).getChildAt(i), type);
      }
    }
    return found;
  }

  static void assertOnScreen(Activity screen, int... ids) {
    for (int id : ids) {
      // The resource entry name is the failure message, so a failure names the view that is off
      // screen.
      assertTrue(screen.getResources().getResourceEntryName(id), BehindCheck.onScreen(screen.findViewById(id)));
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void thePatternLockShowsASquarePatternUnderItsTitleOnItsBackgroundAndUnlocksByTouch() throws Exception {
    GesturePasswordActivityN lock = patternLock();
    BehindCheck.drawn(lock, "pattern_lock");
    PatternLockView pattern = lock.findViewById(R.id.pattern_lock_view);
    assertEquals(pattern.getWidth(), pattern.getHeight());
    assertOnScreen(lock, R.id.tv_title, R.id.pattern_lock_view, R.id.tv_forget_password, R.id.iv_change_theme);
    assertEquals(lock.getString(R.string.pls_input_gesture_unlock_password),
        ((TextView) lock.findViewById(R.id.tv_title)).getText().toString());
    View content = lock.findViewById(android.R.id.content);
    View background = lock.findViewById(R.id.background);
    // The background must be content's first child, so it is drawn behind the other views, and
    // must be as tall as content.
    assertEquals(background, ((ViewGroup) content).getChildAt(0));
    assertEquals(content.getHeight(), background.getHeight());

    // Real touch events along 0, 1, 2, 5 match the stored 0125 just as drawPattern does.
    swipe(pattern, 0, 1, 2, 5);
    assertEquals(SafeBoxActivity.class.getName(), className(next(lock)));
  }

  /** A user who set the PIN 2580 and skipped the security question, starting the app in this unlock mode. */
  static NumberPasswordActivityN pinLock(int unlockMode) throws Exception {
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putBoolean("pass_security_question", true);
    PrefUtils.putString("number_password", "2580");
    // unlock_mode selects the lock screen the splash opens. Here 1 leads to
    // NumberPasswordActivityN, and the time PIN test passes 2.
    PrefUtils.putInt("unlock_mode", unlockMode);
    PrefUtils.putBoolean("unlock", false);
    return open(SplashActivityTest.launch());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void thePinLockHasOneKeypadAndOneRowOfCirclesThatFillAsDigitsAreTyped() throws Exception {
    NumberPasswordActivityN lock = pinLock(1);
    View window = BehindCheck.drawn(lock, "pin_lock");
    assertNull(next(lock));
    // One keypad table and exactly four circles, all inside rgroup_password, so no second keypad
    // or circle row was inflated.
    assertEquals(1, count(window, TableLayout.class));
    ViewGroup circles = lock.findViewById(R.id.rgroup_password);
    assertEquals(4, count(window, RadioButton.class));
    assertEquals(4, count(circles, RadioButton.class));
    assertOnScreen(lock, R.id.tv_title, R.id.rgroup_password, R.id.tlyt_number_keyobard, R.id.tv_forget_password,
        R.id.iv_change_theme);

    // After the digits 2 and 5, the second circle is filled and the third is not: circle i fills
    // with the (i+1)th digit.
    type(lock, "25");
    assertTrue(((RadioButton) circles.getChildAt(1)).isChecked());
    assertFalse(((RadioButton) circles.getChildAt(2)).isChecked());
    type(lock, "805"); // a key tapped again while the unlock waits opens the vault once
    assertEquals(SafeBoxActivity.class.getName(), className(next(lock)));
    // The second next gives null, so only one start was recorded.
    assertNull(next(lock));
  }

  @Test
  public void firstRunSetsAPatternThenAsksForASecurityQuestion() throws Exception {
    PrefUtils.putBoolean("read_use_instructions", true);
    // With no stored pattern, the splash opens the pattern screen in setting mode. Drawing the
    // pattern twice confirms it and saves the dots as "0125", and the security question screen
    // comes next.
    GesturePasswordActivityN lock = open(SplashActivityTest.launch());
    draw(lock, 0, 1, 2, 5);
    draw(lock, 0, 1, 2, 5);
    assertEquals("0125", PrefUtils.getString("gesture_password", ""));
    Intent next = next(lock);
    assertNotNull(next);
    assertEquals(SetSecurityQuestionActivity.class.getName(), next.getComponent().getClassName());
  }

  /** A user who set the pattern 0125 and skipped the security question, starting the app again. */
  static GesturePasswordActivityN patternLock() throws Exception {
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "0125");
    PrefUtils.putBoolean("pass_security_question", true);
    PrefUtils.putBoolean("unlock", false);
    return open(SplashActivityTest.launch());
  }

  /** Taps the keypad keys that show these digits. */
  static void type(Activity activity, String digits) {
    ViewGroup keypad = activity.findViewById(R.id.tlyt_number_keyobard);
    for (char digit : digits.toCharArray()) {
      for (int r = 0; r < keypad.getChildCount(); r++) {
        ViewGroup row = (ViewGroup) keypad.getChildAt(r);
        for (int c = 0; c < row.getChildCount(); c++) {
          View key = row.getChildAt(c);
          // Keys are matched by their shown digit, not their position, so the lookup still works
          // when the keypad's order changes. Every key whose label matches is clicked.
          if (key instanceof TextView && ((TextView) key).getText().toString().equals("" + digit)) {
            key.performClick();
          }
        }
      }
    }
    idle();
  }

  static String className(Intent intent) {
    return intent.getComponent().getClassName();
  }

  @Test
  public void thePatternUnlocksTheVaultAndAWrongOneCountsAnError() throws Exception {
    GesturePasswordActivityN lock = patternLock();
    // The wrong pattern 0123 raises error_count to 1 and starts nothing. The right one then starts
    // the home, resets error_count to 0 and leaves unlock false.
    draw(lock, 0, 1, 2, 3);
    assertEquals(1, PrefUtils.getInt("error_count", 0));
    assertNull(next(lock));
    draw(lock, 0, 1, 2, 5);
    assertEquals(SafeBoxActivity.class.getName(), className(next(lock)));
    assertFalse(PrefUtils.getBoolean("unlock", true));
    assertEquals(0, PrefUtils.getInt("error_count", -1));
  }

  @Test
  public void sixWrongPatternsLockTheScreenForSixtyOneSeconds() throws Exception {
    GesturePasswordActivityN lock = patternLock();
    // Six wrong patterns lock the screen, so the correct pattern afterwards opens nothing.
    // unlock_time must lie between 60 s and 62 s after the time read before the attempt, and a
    // dialog must be shown.
    for (int i = 0; i < 6; i++) {
      draw(lock, 0, 1, 2, 3);
    }
    long before = System.currentTimeMillis();
    draw(lock, 0, 1, 2, 5);
    assertNull(next(lock));
    long wait = PrefUtils.getLong("unlock_time", 0L) - before;
    assertTrue(wait > 60000 && wait <= 62000);
    assertNotNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void theMockSpacePatternOpensTheDecoyVault() throws Exception {
    PrefUtils.putBoolean("open_mock_space_gesture_password", true);
    PrefUtils.putString("mock_space_gesture_password", "3678");
    GesturePasswordActivityN lock = patternLock();
    DataManager.getInstance().initDefaultFolders(); // the real vault's boxes
    // The stored decoy pattern 3678 is drawn, so the decoy screen starts and DataManager switches
    // to mock space.
    draw(lock, 3, 6, 7, 8);
    Intent decoy = next(lock);
    assertEquals(MockSpaceSafeBoxActivity.class.getName(), className(decoy));
    assertTrue(DataManager.isMockSpace());

    // The decoy opens with default boxes of its own, although the real vault has boxes of those names.
    SafeBoxActivity home = BehindCheck.stopped(MockSpaceSafeBoxActivity.class, decoy);
    SafeBoxActivityTest.idle();
    assertEquals(3, home.adapter.getData().size());
    for (SafeBox box : home.adapter.getData()) {
      assertTrue(box.isMockSpace());
    }
  }

  /** Taps "forgot pattern" and sends the recovery e-mail that the confirm dialog offers. */
  static void sendRecoveryEmail(GesturePasswordActivityN lock) {
    lock.findViewById(R.id.tv_forget_password).performClick();
    idle();
    // button1 is the dialog's positive button, which confirms sending the mail.
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    idle();
  }

  @Test
  public void forgotPatternMailsTheHintToTheRecoveryAddressOnceInFiveMinutes() throws Exception {
    // Copy-on-write lists, because the SMTP server's handler adds to them on its own threads while
    // the test reads them.
    List<String> recipients = new CopyOnWriteArrayList<>();
    List<byte[]> mails = new CopyOnWriteArrayList<>();
    // Port 0 lets the system pick a free port on loopback. The app is pointed at it through
    // mail_smtp_port.
    SMTPServer server = SMTPServer.port(0).bindAddress(InetAddress.getLoopbackAddress())
        .messageHandler((context, from, to, data) -> {
          recipients.add(to);
          mails.add(data);
        }).build();
    server.start();
    try {
      PrefUtils.putInt("mail_smtp_port", server.getPortAllocated());
      PrefUtils.putString("recovery_email", "owner@example.org");
      GesturePasswordActivityN lock = patternLock();
      sendRecoveryEmail(lock);
      String sent = lock.getString(R.string.recovery_email_sent, "owner@example.org");
      // Polls up to 100 times, 50 ms apart, for about five seconds in all. Each round idles the
      // looper so the toast posted after sending can appear.
      for (int i = 0; i < 100 && !sent.equals(ShadowToast.getTextOfLatestToast()); i++) {
        Thread.sleep(50);
        idle();
      }
      assertEquals(List.of("owner@example.org"), recipients);
      MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(mails.get(0)));
      assertTrue(mail.getContent().toString().contains(lock.getString(R.string.your_pattern, "1236", 1, 9)));
      assertTrue(PrefUtils.getLong("latest_send_email_time", 0L) > 0);

      // A second request right after the first must not send: after half a second there is still
      // one mail. The toast is compared only by the prefix of password_already_sent formatted with
      // an empty argument.
      sendRecoveryEmail(lock);
      Thread.sleep(500);
      assertEquals(1, mails.size());
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith(lock.getString(R.string.password_already_sent, "")));
    } finally {
      // The server is stopped even when an assertion fails, so its port and threads do not outlive
      // the test.
      server.stop();
    }
  }

  @Test
  public void aPinIsSetThenUnlocksAndTheMockPinOpensTheDecoy() throws Exception {
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putInt("unlock_mode", 1);
    // With no stored PIN and unlock mode 1, the splash opens the PIN screen in setting mode.
    // Typing 2580 twice saves it, then the security question screen follows.
    NumberPasswordActivityN set = open(SplashActivityTest.launch());
    type(set, "2580");
    type(set, "2580");
    assertEquals("2580", PrefUtils.getString("number_password", ""));
    assertEquals(SetSecurityQuestionActivity.class.getName(), className(next(set)));

    PrefUtils.putBoolean("pass_security_question", true);
    PrefUtils.putBoolean("open_mock_space_number_password", true);
    PrefUtils.putString("mock_space_number_password", "1111");
    // Each unlock gets a fresh launch. The decoy PIN 1111 opens the mock space and the real 2580
    // opens the home.
    NumberPasswordActivityN lock = open(SplashActivityTest.launch());
    type(lock, "1111");
    assertEquals(MockSpaceSafeBoxActivity.class.getName(), className(next(lock)));
    lock = open(SplashActivityTest.launch());
    type(lock, "2580");
    assertEquals(SafeBoxActivity.class.getName(), className(next(lock)));
  }

  @Test
  public void theTimePinIsTheCurrentTimeReversedWhenAsked() throws Exception {
    PrefUtils.putBoolean("reverse_password", true);
    PrefUtils.putBoolean("time_random_number_keyboard", true);
    NumberPasswordActivityN lock = pinLock(2);
    // With the time keyboard enabled, the stored PIN 2580 is rejected and counted as an error.
    type(lock, "2580");
    assertEquals(1, PrefUtils.getInt("error_count", 0));
    String now = new java.text.SimpleDateFormat("HHmm").format(new java.util.Date());
    // The accepted PIN is the current HHmm reversed. At 14:37, for example, "1437" becomes "7341".
    type(lock, new StringBuilder(now).reverse().toString());
    assertEquals(SafeBoxActivity.class.getName(), className(next(lock)));
  }

  @Test
  public void changingThePatternWithoutAnAccountRekeysTheRows() throws Exception {
    PrefUtils.putString("gesture_password", "0125");
    DataManager.getInstance().initDefaultFolders();
    // The extra opens the pattern screen in change mode: first the current pattern, then the new
    // one twice, then a confirm dialog.
    Intent alter = new Intent(RuntimeEnvironment.getApplication(), GesturePasswordActivityN.class)
        .putExtra("extra_alter_gesture_unlock_password", true);
    GesturePasswordActivityN screen = open(alter);
    draw(screen, 0, 1, 2, 5);
    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    assertFalse(screen.isFinishing()); // a volume key leaves the change under way
    assertNull(next(screen));
    draw(screen, 6, 7, 8, 5);
    draw(screen, 6, 7, 8, 5);
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    // The change completes after the dialog is confirmed, so the test polls up to 50 times, 20 ms
    // apart, idling the looper until the screen is finishing.
    for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
      Thread.sleep(20);
      idle();
    }
    assertEquals("6785", PrefUtils.getString("gesture_password", ""));
    // Every stored box's account must now hold the new pattern string "6785".
    for (SafeBox box : DataManager.getInstance().querySafeBoxesSorted()) {
      assertEquals("6785", box.getAccount());
    }
  }

  @Test
  public void forgotPatternShowsItAfterTheSecurityAnswer() throws Exception {
    // The security question is stored as JSON with a question and an answer.
    PrefUtils.putString("security_question", "{\"question\":\"pet\",\"answer\":\"rex\"}");
    GesturePasswordActivityN lock = patternLock();
    lock.findViewById(R.id.tv_forget_password).performClick();
    idle();
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    idle();
    androidx.appcompat.app.AlertDialog answer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    ((TextView) answer.findViewById(R.id.et)).setText("rex");
    answer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertFalse(answer.isShowing());
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void returningToAScreenRaisesTheLockButNotOverTheLockItself() throws Exception {
    PrefUtils.putString("gesture_password", "0125");
    PrefUtils.putBoolean("unlock", true);
    PrefUtils.putBoolean("screenshots_forbid", true);
    PrefUtils.putBoolean("pass_security_question", true);
    // With unlock true, building SettingsActivity makes it raise the pattern screen, flagged to
    // return to the running screen.
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    Intent raised = next(settings);
    assertEquals(GesturePasswordActivityN.class.getName(), className(raised));
    assertTrue(raised.getBooleanExtra("extra_return_to_running_activity", false));
    GesturePasswordActivityN screen = open(raised);
    // The raised lock must not start another lock over itself.
    assertNull(next(screen));
    // screenshots_forbid makes the lock window set FLAG_SECURE.
    assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    draw(screen, 0, 1, 2, 5);
    // The right pattern finishes the lock instead of starting the home, and resets unlock to
    // false.
    assertTrue(screen.isFinishing());
    assertNull(next(screen));
    assertFalse(PrefUtils.getBoolean("unlock", true));
  }
}
