/*
 * Copies the base-conversion result to the system clipboard when clicked, including the
 * placeholder shown for invalid input. A short Snackbar on the clicked view confirms the copy.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.content.ClipboardManager;
import android.content.Context;
import com.google.android.material.snackbar.Snackbar;
import android.view.View;

/**
 * 结果复制监听器
 */
class ResultCopyListener implements View.OnClickListener {

	final BaseConversionActivity activity;

	ResultCopyListener(BaseConversionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// noinspection deprecation
		((ClipboardManager) (view.getContext().getSystemService(Context.CLIPBOARD_SERVICE))).setText(activity.resultText.getText());
		Snackbar.make(view, "已复制转换结果", Snackbar.LENGTH_SHORT).show();
	}
}
