/*
 * One tick of a countdown on UnlockModeSettingActivity's dialog. Each run lowers the activity's
 * countdown and keeps the positive button disabled until it reaches zero, rescheduling itself
 * through the activity's handler one second later.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.R;

class UnlockModeCountdownTask implements Runnable {
  final UnlockModeSettingActivity activity;

  UnlockModeCountdownTask(UnlockModeSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.countdown--;
    // Starting at 3, the first two runs label the button 2 and then 1, and the third run, a second
    // later, enables it with the OK text.
    if (activity.countdown == 0) {
      activity.stopCountdown();
      activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
      activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAlpha(1.0f);
      activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.ok);
    } else {
      activity.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(
          activity.getString(R.string.continues_with_count_down, activity.countdown));
      activity.handler.postDelayed(activity.countdownTask,
          1000);
    }
  }
}
