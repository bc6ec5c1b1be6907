/*
 * Drives the number-converter disguise under Robolectric with the app's own Application class.
 * Each digit key is found in the inflated keyboard by its label and tapped, as a user would. One
 * test stores the instructions-read flag, both codes and the unlock flag before setup, types the
 * number code, presses equal and expects the vault screen to be started. The other test draws the
 * screen at a fixed phone size. It then checks where the views sit, what the display shows, that
 * delete removes a digit, and what the equal key does.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BehindCheck;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The number-converter disguise opens the vault for the number code, as the calculator does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FakeActivityTest {

  /**
   * Walks the view tree depth-first and clicks every Button whose text equals the digit. It does
   * not stop at the first match, so two buttons with the same label would both be clicked. A digit
   * with no matching button clicks nothing and raises no error.
   */
  private static void tapDigit(View view, String digit) {
    if (view instanceof Button && digit.contentEquals(((Button) view).getText())) {
      view.performClick();
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        tapDigit(((ViewGroup) view).getChildAt(i), digit);
      }
    }
  }

  @Test
  public void numberCodeAndEqualOpensTheVault() {
    // The gesture code is given a different value from the number code, so the digits typed below
    // match only the number code.
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putString("number_password", "1234");
    PrefUtils.putBoolean("unlock", true);
    // setup() takes the activity through create, start and resume and makes it visible, so its
    // views exist before they are looked up.
    FakeActivity fake = Robolectric.buildActivity(FakeActivity.class).setup().get();
    View keyboard = fake.findViewById(R.id.keyboard_tlyt);
    for (String digit : new String[] {"1", "2", "3", "4"}) {
      tapDigit(keyboard, digit);
    }
    fake.findViewById(R.id.calculator_equal_btn).performClick();
    // The main looper is idled so work posted by the equal click runs before the started intent is
    // read.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    // getNextStartedActivity removes the intent it returns from the queue of started activities.
    Intent next = Shadows.shadowOf(fake).getNextStartedActivity();
    assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(qualifiers = "w360dp-h640dp-xhdpi")
  public void theDisplayReadsAboveTheKeysAndDeleteTakesBackADigit() throws Exception {
    FakeActivity fake = Robolectric.buildActivity(FakeActivity.class).setup().get();
    View keyboard = fake.findViewById(R.id.keyboard_tlyt);
    tapDigit(keyboard, "1");
    tapDigit(keyboard, "2");
    BehindCheck.drawn(fake, "number_converter");
    TextView display = fake.findViewById(R.id.calculator_input_tv);
    TextView delete = fake.findViewById(R.id.calculator_delete_tv);
    Button equal = fake.findViewById(R.id.calculator_equal_btn);
    assertEquals("12", display.getText().toString());
    assertTrue(BehindCheck.onScreen(display) && BehindCheck.onScreen(delete) && BehindCheck.onScreen(equal));
    // getBottom and getTop are positions within each view's parent, so the display must end no
    // lower than the keyboard begins.
    assertTrue(display.getBottom() <= keyboard.getTop());
    assertEquals("=", equal.getText().toString());
    assertTrue(delete.getText().length() > 0);
    delete.performClick();
    // For example, the display reads "12" before delete and "1" after it.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertEquals("1", display.getText().toString());
    // The system label is read right after the click, with no idle in between.
    equal.performClick();
    assertEquals(fake.getString(R.string.number_system_binary),
        ((TextView) fake.findViewById(R.id.calculator_system_tv)).getText().toString());
  }
}
