/*
 * On a tap in the function list, this appends that function's name plus "()" to the calculator
 * input. The tap is ignored while the activity is busy.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.view.View;
import android.widget.AdapterView;

class FunctionClickListener implements AdapterView.OnItemClickListener {

    final CalculatorActivity activity;

    FunctionClickListener(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (activity.isBusy()) {
            return;
        }
        // The tapped position indexes the first row of functionNames, so position 2 takes its
        // third name.
        String functionName = CalculatorActivity.functionNames[0][i];
        if (functionName.equals("gamma")) {
            functionName = "\u0393";
        }
        activity.appendText(functionName + "()");
    }
}
