/*
 * Turns seek bar progress into a word size offset by 8, shows it in a label, stores it under
 * "note_word_size" and has the activity reapply its text settings.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.utils.PrefUtils;

class AddNoteWordSizeListener implements SeekBar.OnSeekBarChangeListener {
  final AddNoteActivity activity;

  final TextView label;

  AddNoteWordSizeListener(AddNoteActivity activity, TextView label) {
    this.activity = activity;
    this.label = label;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // progress 0 maps to word size 8
    label.setText(String.valueOf(progress + 8));
    // The shown and saved values are the same, so progress 4 gives 12 in both places; fromUser is
    // ignored, so programmatic changes also write the preference.
    PrefUtils.putInt("note_word_size", progress + 8);
    activity.applyTextSettings();
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
