/*
 * Reacts to seek bar moves by showing the raw progress in a label, saving it under
 * "note_line_space" and asking the activity to reapply its text settings.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

class AddNoteLineSpaceListener implements SeekBar.OnSeekBarChangeListener {
  final AddNoteActivity activity;

  final TextView label;

  AddNoteLineSpaceListener(AddNoteActivity activity, TextView label) {
    this.activity = activity;
    this.label = label;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    label.setText(String.valueOf(progress));
    // The progress is stored unchanged, and fromUser is ignored, so a programmatic setProgress
    // call also writes the preference.
    PrefUtils.putInt("note_line_space", progress);
    activity.applyTextSettings();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
