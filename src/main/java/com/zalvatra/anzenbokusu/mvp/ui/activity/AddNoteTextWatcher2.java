/*
 * On every edit to the watched text, refreshes the activity's save button state and rewrites its
 * count label.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalvatra.anzenbokusu.R;

class AddNoteTextWatcher2 implements TextWatcher {
  final AddNoteActivity activity;

  AddNoteTextWatcher2(AddNoteActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    activity.updateSaveButtonState();
    // The number shown is the character length of mContentEt, read from the field itself rather
    // than from the charSequence argument, formatted into string acv.
    activity.mWordCountTv.setText(activity.getString(R.string.acv,
        activity.mContentEt.getText().length()));
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
