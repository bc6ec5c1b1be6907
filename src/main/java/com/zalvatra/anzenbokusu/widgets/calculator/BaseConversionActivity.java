/*
 * Sets up a base converter screen: a label for the fixed source base, a label for the target base
 * and a result field showing a placeholder. Editing the input, moving the seek bar and tapping the
 * result go to three listener objects, each given this activity, whose fields are left
 * package-visible.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvatra.anzenbokusu.R;

/** 进制转换: converts a whole number from base 10 to a base from 2 to 36 chosen on the seek bar. */
public class BaseConversionActivity extends AppCompatActivity {
    /**
     * Written into its label once, in onCreate.
     */
    int fromRadix = 10;
    /** Seek bar progress 0 is base 2. */
    int toRadix = 2;
    EditText inputText;
    TextView toRadixLabel;
    TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_conversion);
        setTitle(R.string.base_conversion);
        inputText = findViewById(R.id.base_conversion_input_et);
        toRadixLabel = findViewById(R.id.base_conversion_to_radix_tv);
        resultText = findViewById(R.id.base_conversion_result_tv);
        ((TextView) findViewById(R.id.base_conversion_from_radix_tv)).setText(fromRadix + " 进制:");
        toRadixLabel.setText(toRadix + " 进制:");
        resultText.setText("···");
        inputText.addTextChangedListener(new BaseConversionTextWatcher(this));
        ((SeekBar) findViewById(R.id.base_conversion_radix_sb)).setOnSeekBarChangeListener(new BaseSeekBarListener(this));
        resultText.setOnClickListener(new ResultCopyListener(this));
    }
}
