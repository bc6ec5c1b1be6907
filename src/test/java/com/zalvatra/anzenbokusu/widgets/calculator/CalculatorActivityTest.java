/*
 * Launches CalculatorActivity as the launcher would, for a user with a pattern, number code 1234
 * and the calculator icon on. Keys are tapped on the first page and the test checks what is
 * computed and which screen starts next. press maps each character to its position in keyTable[1],
 * clicks that grid item, then settles the main looper until the activity is no longer busy.
 * Started screens are read from Robolectric's record instead of being launched.
 * quick_unlock_need_equal_type decides when a code opens the vault: after "=", on its last digit,
 * or only when it is typed alone.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.mvp.ui.activity.GesturePasswordActivityN;
import com.zalvatra.anzenbokusu.mvp.ui.activity.MockSpaceSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.camera.service.RecordService;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.FakeIconEvent;

/** The calculator disguise, started from its launcher icon by a user with a vault and a number code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CalculatorActivityTest {
  private CalculatorActivity calculator;

  @Before
  public void userWithCalculatorIcon() {
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putString("number_password", "1234");
    PrefUtils.putBoolean("unlock", true);
    // The calculator-icon setting: the flag and the launcher alias in place of the app's icon.
    PrefUtils.putBoolean("open_fake_calculator_icon", true);
    // Switches the enabled launcher entry to the calculator alias, which launch() checks is the
    // only one.
    FileUtils.setLauncherIcon(RuntimeEnvironment.getApplication(), true);
  }

  private void launch() {
    Application app = RuntimeEnvironment.getApplication();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(app.getPackageName());
    // Disabled components are left out of the results, so a single match means the app's own icon
    // is off.
    List<ResolveInfo> icons = app.getPackageManager().queryIntentActivities(launcher, 0);
    assertEquals(1, icons.size());
    assertEquals("com.zalvatra.anzenbokusu.calculator", icons.get(0).activityInfo.name);
    launcher.setClassName(app, icons.get(0).activityInfo.name);
    // setup() runs create, start, resume and visible, so the key grid is laid out before keys are
    // pressed.
    calculator = Robolectric.buildActivity(CalculatorActivity.class, launcher).setup().get();
  }

  /** Taps the keys of the first page; "D" is delete. */
  private void press(String keys) throws Exception {
    GridView grid = (GridView) ((ViewPager) calculator.findViewById(R.id.calculator_pager)).getChildAt(0);
    List<String> codes = Arrays.asList(CalculatorActivity.keyTable[1]);
    for (char key : keys.toCharArray()) {
      // A key missing from keyTable[1] gives position -1, so the strings passed to press may use
      // only its labels, with D for DEL.
      int position = codes.indexOf(key == 'D' ? "DEL" : String.valueOf(key));
      grid.performItemClick(null, position, position);
      settle();
    }
  }

  private void settle() throws Exception {
    // At least two rounds run even when not busy, so work posted by the click still runs; at most
    // 100 rounds of 10 ms wait for isBusy to clear.
    for (int i = 0; i < 100 && (calculator.isBusy() || i < 2); i++) {
      Thread.sleep(10);
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }

  private String nextScreen() {
    Intent next = Shadows.shadowOf(calculator).getNextStartedActivity();
    // null means nothing was started; getNextStartedActivity removes what it returns, so each call
    // sees the next screen.
    return next == null ? null : next.getComponent().getClassName();
  }

  @Test
  public void computes() throws Exception {
    launch();
    press("2×(3+4)");
    // The result shows in display while the expression is typed, before any "=".
    assertEquals("14", calculator.display.getText().toString());
    // Unbalanced brackets: "=" shows the engine's message and keeps the expression.
    press("D=");
    assertEquals("2×(3+4", calculator.input.getText().toString());
    assertFalse(calculator.display.getText().toString().isEmpty());
    // C clears; after "=" the answer 3 moves to input and the field is disabled.
    press("C1+2=");
    assertEquals("3", calculator.input.getText().toString());
    assertFalse(calculator.input.isEnabled());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void allFiveKeyRowsAndTheDisplayShowWhole() throws Exception {
    launch();
    press("7×8");
    BehindCheck.drawn(calculator, "calculator");
    GridView keys = (GridView) ((ViewPager) calculator.findViewById(R.id.calculator_pager)).getChildAt(0);
    // The grid measures its rows once, at its first layout: lay it out again now that it has.
    BehindCheck.drawn(calculator, "calculator");
    // The first page has one child per keyTable[0] entry, so every row, including the last one
    // with "=", is laid out.
    assertEquals(CalculatorActivity.keyTable[0].length, keys.getChildCount());
    View equal = keys.getChildAt(keys.getChildCount() - 1);
    assertTrue(BehindCheck.onScreen(equal));
    assertTrue(BehindCheck.onScreen(calculator.findViewById(R.id.calculator_display_group)));
    assertEquals("56", calculator.display.getText().toString());
    int position = keys.getPositionForView(equal);
    // Tapping the last key, "=", moves 7×8's 56 from display to input.
    keys.performItemClick(equal, position, position);
    settle();
    assertEquals("56", calculator.input.getText().toString());
  }

  @Test
  public void numberCodeAndEqualOpensTheVault() throws Exception {
    launch();
    press("1234=");
    assertEquals(SafeBoxActivity.class.getName(), nextScreen());
    // The code is cleared from input once the vault starts.
    assertEquals("", calculator.input.getText().toString());
  }

  @Test
  public void quickUnlockWithoutEqualOpensTheVaultOnTheLastDigit() throws Exception {
    // Type 0 needs no "=": nothing starts after 123, and the vault starts when 4 completes the
    // code.
    PrefUtils.putInt("quick_unlock_need_equal_type", 0);
    launch();
    press("123");
    assertNull(nextScreen());
    press("4");
    assertEquals(SafeBoxActivity.class.getName(), nextScreen());
  }

  @Test
  public void exactTypeComputesAnExpressionHoldingTheCode() throws Exception {
    // Type 2 opens only on the code alone; 5+1234 is computed as 1239 and starts nothing.
    PrefUtils.putInt("quick_unlock_need_equal_type", 2);
    launch();
    press("5+1234=");
    assertNull(nextScreen());
    assertEquals("1239", calculator.input.getText().toString());
  }

  @Test
  public void longPressOnTheTitleOpensThePatternLock() throws Exception {
    launch();
    calculator.findViewById(R.id.calculator_title_tv).performLongClick();
    settle();
    Intent next = Shadows.shadowOf(calculator).getNextStartedActivity();
    assertEquals(GesturePasswordActivityN.class.getName(), next.getComponent().getClassName());
    // The pattern lock is started with extra_return_to_running_activity set to true.
    assertTrue(next.getBooleanExtra("extra_return_to_running_activity", false));
  }

  /**
   * Counts the FakeIconEvent posts received while this test object is registered on the default
   * bus.
   */
  private int iconEvents;

  @Subscribe
  public void onFakeIcon(FakeIconEvent event) {
    iconEvents++;
  }

  @Test
  public void fromTheIconSettingTheTitleSwitchesTheIconOnAndCodesStayShut() throws Exception {
    // Opened from the icon setting rather than the launcher, so 1234= starts nothing here.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculatorActivity.class)
        .putExtra("extra_open_fake_icon", true);
    calculator = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
    press("1234=");
    assertNull(nextScreen());
    // Registered only around the long press, so only the event it posts is counted; the long press
    // posts one and finishes the calculator.
    EventBus.getDefault().register(this);
    calculator.findViewById(R.id.calculator_title_tv).performLongClick();
    EventBus.getDefault().unregister(this);
    assertEquals(1, iconEvents);
    assertTrue(calculator.isFinishing());
  }

  @Test
  public void mockSpaceCodeOpensTheMockSpace() throws Exception {
    PrefUtils.putString("mock_space_number_password", "5678");
    launch();
    press("5678=");
    Intent next = Shadows.shadowOf(calculator).getNextStartedActivity();
    assertEquals(MockSpaceSafeBoxActivity.class.getName(), next.getComponent().getClassName());
    // Started as a new task that clears the existing one, so back cannot return to the calculator.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
  }

  @Test
  public void wrongCodeCountsAnErrorAndTakesAnIntruderPhoto() throws Exception {
    // With intruder_shoot on, a wrong code raises error_count to 1 and starts RecordService.
    PrefUtils.putBoolean("intruder_shoot", true);
    launch();
    press("9999=");
    assertNull(nextScreen());
    assertEquals(1, PrefUtils.getInt("error_count", 0));
    Intent photo = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(RecordService.class.getName(), photo.getComponent().getClassName());
  }
}
