package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The number-converter disguise opens the vault for the number code, as the calculator does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FakeActivityTest {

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
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    PrefUtils.putString("number_password", "1234");
    PrefUtils.putBoolean("unlock", true);
    FakeActivity fake = Robolectric.buildActivity(FakeActivity.class).setup().get();
    View keyboard = fake.findViewById(R.id.keyboard_tlyt);
    for (String digit : new String[] {"1", "2", "3", "4"}) {
      tapDigit(keyboard, digit);
    }
    fake.findViewById(R.id.calculator_equal_btn).performClick();
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    Intent next = Shadows.shadowOf(fake).getNextStartedActivity();
    assertEquals(SafeBoxActivity.class.getName(), next.getComponent().getClassName());
  }
}
