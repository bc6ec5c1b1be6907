/*
 * Keeps the note screen's save button in step with the text by calling
 * AddNoteActivity.updateSaveButtonState whenever the watched text changes.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AddNoteTextWatcher implements TextWatcher {

    final AddNoteActivity activity;

    AddNoteTextWatcher(AddNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, deletions included, so the button reflects the current content; the
        // other two callbacks are left empty.
        activity.updateSaveButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
