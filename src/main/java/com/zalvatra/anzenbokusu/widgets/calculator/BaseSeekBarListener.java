/*
 * Maps the seek bar position to the target radix, then converts the current input again with the
 * new radix. It updates the radix label and resultText the same way the text watcher does on
 * typing.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.widget.SeekBar;

import java.math.BigInteger;

/**
 * 进度条监听器
 */
class BaseSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BaseConversionActivity activity;

    BaseSeekBarListener(BaseConversionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Progress 0 means base 2, so progress 14 gives base 16; BigInteger.toString uses base 10
        // for any radix outside 2..36.
        activity.toRadix = 2 + i;
        activity.toRadixLabel.setText(activity.toRadix + " 进制:");
        String s = "···";
        try {
            BigInteger bigInteger = new BigInteger(activity.inputText.getText().toString(), activity.fromRadix);
            s = bigInteger.toString(activity.toRadix);
        } catch (Exception e) {
            // 输入无效时显示占位符
        }

        activity.resultText.setText(s);
    }
}
