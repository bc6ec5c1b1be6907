/*
 * Applies a finished calculation to the calculator screen. When the "quick_unlock_need_equal_type"
 * preference is 0 (its default is 1), the raw input text is checked first. A match with the unlock
 * code or with isEqualType clears the input and starts a background action, and the result is
 * never shown. Otherwise a "divide_by_0" marker becomes a string resource, and the result is
 * displayed. Each return path records lastResult and clears pendingTask so the calculator knows no
 * task is outstanding.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import unnamed.Logger;

class CalculationTask implements Runnable {

    final CalculatorActivity.Helper activity;
    final String[] results;

    CalculationTask(CalculatorActivity.Helper activity, String[] results) {
        this.activity = activity;
        this.results = results;
    }

    @Override public void run() {
        if (PrefUtils.getInt("quick_unlock_need_equal_type", 1) == 0) {
            // unlock
            if (activity.calculator.isUnlockCode(activity.calculator.input.getText().toString())) {
                activity.calculator.input.setText("");
                activity.calculator.finishUnlockInBackground(true, true);
                activity.calculator.lastResult = results[0];
                activity.calculator.pendingTask = null;
                return;
            }
            // special behavior
            if (activity.calculator.isEqualType(activity.calculator.input.getText().toString())) {
                activity.calculator.input.setText("");
                activity.calculator.openMockSpaceInBackground();
                activity.calculator.lastResult = results[0];
                activity.calculator.pendingTask = null;
                return;
            }
        }
        try {
            // translate java err
            if ("divide_by_0".equals(results[0])) {
                results[0] = activity.calculator.getString(R.string.l7);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        // display
        if (results[0].getBytes().length > 1000) {
            activity.calculator.display.setText(R.string.zd);
        } else {
            activity.calculator.display.setText(results[0]);
        }
        activity.calculator.lastResult = results[0];
        activity.calculator.pendingTask = null;
    }
}
