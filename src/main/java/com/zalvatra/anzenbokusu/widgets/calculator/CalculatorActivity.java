package com.zalvatra.anzenbokusu.widgets.calculator;

import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseFakeActivity;

/** The disguise calculator: the calculator screen on the fake-unlock base. */
public class CalculatorActivity extends BaseFakeActivity {
}
