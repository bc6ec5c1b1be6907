/*
 * Drives a one-second countdown on the dialog's positive button. Each run lowers the activity's
 * counter and reposts itself through the activity's handler. At zero it stops the countdown,
 * re-enables the button and restores the confirm label. For example, starting at 3, the label
 * shows 2, then 1, then confirm.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.DialogInterface;

import com.zalvatra.anzenbokusu.R;

class CountdownTask implements Runnable {
  final WelcomeActivityN activity;

  CountdownTask(WelcomeActivityN activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.countdownSeconds --;
    if (activity.countdownSeconds == 0) {
      activity.stopCountdown();
      activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
      activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAlpha(1f);
      activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.confirm);
    } else {
      activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                      .setText(activity.getString(R.string.lock_countdown, activity.countdownSeconds));
      // Reschedules the activity's countdownRunnable one second later, so the label changes once
      // per second.
      activity.handler.postDelayed(activity.countdownRunnable, 1000);
    }
  }
}
