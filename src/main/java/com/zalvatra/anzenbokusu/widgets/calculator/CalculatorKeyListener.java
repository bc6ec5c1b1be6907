/*
 * Turns a tap on a grid cell into key input, looking up the key by the tapped position in row 1 of
 * the activity's key table. Taps are ignored while input is locked.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.view.View;
import android.widget.AdapterView;

/**
 * 计算器按钮监听器
 */
class CalculatorKeyListener implements AdapterView.OnItemClickListener {
    final CalculatorActivity activity;

    CalculatorKeyListener(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (activity.isInputLocked()) {
            return;
        }
        activity.inputKey(CalculatorActivity.keyTable[1][i]);
    }
}
