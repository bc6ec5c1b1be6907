/*
 * Robolectric tests that open the calculator menu's two tool screens, type into their inputs and
 * read their result views. Each assertion comes right after the input or seek bar changes, so the
 * screens must update their results at once.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The two tools of the calculator's menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CalculatorToolsTest {

  @Test
  public void capitalAmountReadsZerosAndDecimals() {
    CapitalMoneyActivity screen = Robolectric.buildActivity(CapitalMoneyActivity.class).setup().get();
    EditText input = screen.findViewById(R.id.capital_money_input_et);
    TextView result = screen.findViewById(R.id.capital_money_result_tv);
    input.setText("100012.05");
    // 100012.05 reads as ten wan, a single zero for the gap, twelve yuan, a zero for the empty
    // jiao, then five fen.
    assertEquals("壹拾万零壹拾贰元零伍分", result.getText().toString());
    input.setText("20000000");
    // A whole amount with nothing after the point ends in 整.
    assertEquals("贰仟万元整", result.getText().toString());
    input.setText("1.1234567");
    // Seven decimal places is one too many, so the result view shows the limit message instead of
    // an amount.
    assertEquals("小数点后不得超过6位", result.getText().toString());
  }

  @Test
  public void baseConversionFollowsTheSeekBar() {
    BaseConversionActivity screen = Robolectric.buildActivity(BaseConversionActivity.class).setup().get();
    ((EditText) screen.findViewById(R.id.base_conversion_input_et)).setText("255");
    TextView result = screen.findViewById(R.id.base_conversion_result_tv);
    // The screen starts out writing in base 2.
    assertEquals("11111111", result.getText().toString());
    ((SeekBar) screen.findViewById(R.id.base_conversion_radix_sb)).setProgress(14);
    // Moving the bar to 14 switches the output to base 16, so 255 reads ff.
    assertEquals("ff", result.getText().toString());
  }
}
