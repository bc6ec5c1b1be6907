/*
 * Turns a typed amount into Chinese capital numerals. onCreate hands the input to a text watcher
 * and the result field to a copy listener, both given this activity. toCapitalAmount drops the
 * sign, writes the integer part in groups of four digits from the right with place and group
 * units, then up to six decimals with their units.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;

import java.math.BigDecimal;

/** 大写金额: writes an amount in Chinese capital numerals, as on cheques and receipts. */
public class CapitalMoneyActivity extends AppCompatActivity {
    private static final String[] DIGITS = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    private static final String[] UNITS = {"", "拾", "佰", "仟"};
    /** Units of each group of four digits, from the right. */
    private static final String[] GROUP_UNITS = {"", "万", "亿", "万亿"};
    /** Units of the six decimals the input may have. */
    private static final String[] DECIMAL_UNITS = {"角", "分", "厘", "毫", "丝", "忽"};

    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_money);
        setTitle(R.string.capital_money);
        resultText = findViewById(R.id.capital_money_result_tv);
        resultText.setText("···");
        resultText.setOnClickListener(new CapitalMoneyCopyListener(this));
        ((EditText) findViewById(R.id.capital_money_input_et)).addTextChangedListener(new CapitalMoneyTextWatcher(this));
    }

    /** For example "10012.05" gives 壹万零壹拾贰元零伍分; whole amounts end in 整. */
    String toCapitalAmount(String amount) {
        String[] parts;
        try {
            // abs drops any sign and toPlainString avoids an exponent, so "1E+3" becomes "1000";
            // text BigDecimal cannot parse, an empty field included, gives the placeholder.
            parts = new BigDecimal(amount).abs().toPlainString().split("\\.");
        } catch (NumberFormatException e) {
            return "···";
        }
        // Leading zeros go, so "0.05" leaves an empty integer part that writes nothing and no 元.
        String integer = parts[0].replaceFirst("^0+", "");
        String decimals = parts.length > 1 ? parts[1] : "";
        // Four group units allow at most 16 integer digits.
        if (integer.length() > 4 * GROUP_UNITS.length) {
            return "金额过大";
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        int groups = (integer.length() + 3) / 4;
        for (int g = groups - 1; g >= 0; g--) {
            // Group g covers digits 4g to 4g+3 from the right: for "100000001", g = 2 is "1", g =
            // 1 is "0000" and g = 0 is "0001".
            String group = integer.substring(Math.max(0, integer.length() - 4 * g - 4), integer.length() - 4 * g);
            if (Integer.parseInt(group) == 0) {
                // An all-zero group writes neither digits nor its unit, only a pending 零 if
                // something is already written: "100000001" gives 壹亿零壹元整.
                zero = sb.length() > 0;
                continue;
            }
            for (int i = 0; i < group.length(); i++) {
                int digit = group.charAt(i) - '0';
                if (digit == 0) {
                    // A run of zeros becomes one 零, written only before the next non-zero digit,
                    // so "10" gives 壹拾 with nothing after it.
                    zero = sb.length() > 0;
                } else {
                    sb.append(zero ? DIGITS[0] : "").append(DIGITS[digit]).append(UNITS[group.length() - 1 - i]);
                    zero = false;
                }
            }
            sb.append(GROUP_UNITS[g]);
        }
        if (sb.length() > 0) {
            sb.append("元");
        }
        boolean whole = true;
        // Reset so trailing zeros of the integer part add no 零 before the first decimal: "10.5"
        // gives 壹拾元伍角.
        zero = false;
        for (int i = 0; i < decimals.length() && i < DECIMAL_UNITS.length; i++) {
            int digit = decimals.charAt(i) - '0';
            if (digit == 0) {
                zero = sb.length() > 0;
            } else {
                sb.append(zero ? DIGITS[0] : "").append(DIGITS[digit]).append(DECIMAL_UNITS[i]);
                zero = false;
                whole = false;
            }
        }
        // With nothing written, as for "0" or "0.00", the amount reads 零元整.
        if (sb.length() == 0) {
            sb.append(DIGITS[0]).append("元");
        }
        return whole ? sb.append("整").toString() : sb.toString();
    }
}
