/*
 * Applies a result that also carries a flag in results[1]. When the flag is "true", the result is
 * only shown in the display. Otherwise it is copied to the clipboard. A result over 1000 bytes
 * opens ResultsActivity with the full text; a shorter one moves into the input field. Either way,
 * lastResult is recorded and pendingTask is cleared.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

import unnamed.Logger;

class ResultTask implements Runnable {

    final CalculatorActivity.ResultHelper activity;
    final String[] results;

    ResultTask(CalculatorActivity.ResultHelper activity, String[] results) {
        this.activity = activity;
        this.results = results;
    }

    @Override public void run() {
        // translate java err
        try {
            if ("divide_by_0".equals(results[0])) {
                results[0] = activity.calculator.getString(R.string.l7);
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        // results[1] must be non-null, because equals is called on it.
        if (results[1].equals("true")) {
            activity.calculator.display.setText(results[0]);
        } else {
            CommonUtils.copyToClipboard(results[0]);

            // display
            if (results[0].getBytes().length > 1000) {
                activity.calculator.display.setText(R.string.zd);
                ResultsActivity.start(activity.calculator.context, results[0]);
            } else {
                activity.calculator.display.setText("");
                activity.calculator.input.setText(results[0]);
                // Places the cursor after the last character, so "42" puts it at position 2.
                activity.calculator.input.setSelection(results[0].length());
                activity.calculator.input.setEnabled(false);
            }
        }
        activity.calculator.lastResult = results[0];
        activity.calculator.pendingTask = null;
    }
}
