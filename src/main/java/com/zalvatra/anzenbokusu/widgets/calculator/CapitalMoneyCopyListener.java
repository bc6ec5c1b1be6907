/*
 * Copies whatever the capital-amount result shows to the system clipboard when clicked, including
 * the placeholder or the error message. A short Snackbar on the clicked view confirms the copy.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.content.ClipboardManager;
import android.content.Context;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;

/**
 * 大写金额复制监听器
 */
class CapitalMoneyCopyListener implements View.OnClickListener {

	final CapitalMoneyActivity activity;

	CapitalMoneyCopyListener(CapitalMoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// noinspection deprecation
		((ClipboardManager) (view.getContext().getSystemService(Context.CLIPBOARD_SERVICE))).setText(activity.resultText.getText());
		Snackbar.make(view, "已复制转换结果", Snackbar.LENGTH_SHORT).show();
	}
}
