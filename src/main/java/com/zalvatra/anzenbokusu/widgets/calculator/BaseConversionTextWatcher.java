/*
 * Converts the typed number live: on each text change it parses the whole input in the activity's
 * fromRadix, rewrites it in toRadix and puts the result in resultText.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.text.Editable;
import android.text.TextWatcher;

import java.math.BigInteger;

/**
 * 进制转换的文本监听器
 */
class BaseConversionTextWatcher implements TextWatcher {

	final BaseConversionActivity activity;

	BaseConversionTextWatcher(BaseConversionActivity activity) {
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
		// Kept when BigInteger throws, as with empty input or a digit invalid for fromRadix; for
		// example "ff" in base 16 to base 2 shows "11111111".
		String s = "···";
		try {
			BigInteger bigInteger = new BigInteger(charSequence.toString(), activity.fromRadix);
			s = bigInteger.toString(activity.toRadix);
		} catch (Exception e) {
			// 输入无效时显示占位符
		}

		activity.resultText.setText(s);
	}
}
