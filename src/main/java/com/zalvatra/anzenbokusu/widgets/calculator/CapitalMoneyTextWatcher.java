/*
 * Checks the typed amount on each change and puts the placeholder, a six-decimal limit message or
 * the activity's capital-amount conversion in resultText.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 大写金额转换的文本监听器
 */
class CapitalMoneyTextWatcher implements TextWatcher {

	final CapitalMoneyActivity activity;

	CapitalMoneyTextWatcher(CapitalMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
		String s = charSequence.toString();
		// Empty input or a lone dot has no amount to convert.
		if (charSequence.length() == 0 || s.equals(".")) {
			activity.resultText.setText("···");
			return;
		}

		int indexOf = s.indexOf(".");
		// The substring includes the dot, so more than 7 characters means over six decimals:
		// "1.1234567" gives ".1234567", length 8, and is rejected.
		if (indexOf != -1 && s.substring(indexOf, s.length()).length() > 7) {
			activity.resultText.setText("小数点后不得超过6位");
		} else {
			activity.resultText.setText(activity.toCapitalAmount(charSequence.toString()));
		}
	}
}
