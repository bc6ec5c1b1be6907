/*
 * Observes the lost-file import: a progress dialog from onSubscribe until the stream ends, then
 * either a toast with the error or a dialog naming the restore folder, highlighted in the given
 * colour. Emitted items are ignored.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Action;
import unnamed.Logger;
import unnamed.Observer;
import unnamed.AppUtils;

/**
 * Import of the files placed in /LostFile: a wait dialog while it runs, then where the imported
 * files went (the folder name in the accent colour).
 */
class ImportLostFileObserver implements Observer<Object> {
  private final FindLostFileActivity activity;
  private final int accentColor;
  /**
   * Null until onSubscribe, so dismiss has to check it.
   */
  private ProgressDialog progressDialog;

  ImportLostFileObserver(FindLostFileActivity activity, int accentColor) {
    this.activity = activity;
    this.accentColor = accentColor;
  }

  @Override
  public void onSubscribe(Action d) {
    progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.progress_restore_lost_file));
  }

  /**
   * Only completion matters; the import's items carry nothing this screen shows.
   */
  @Override
  public void onNext(Object o) {
  }

  @Override
  public void onError(Throwable e) {
    Logger.error(e.toString());
    // The dialog is closed before the toast so the error is not hidden behind it.
    dismiss();
    ToastUtils.showToast(activity, e.toString());
  }

  @Override
  public void onComplete() {
    dismiss();
    // The folder path inside the message is highlighted with accentColor through
    // AppUtils.highlightMatches.
    new AlertDialog.Builder(activity)
        .setMessage(AppUtils.highlightMatches(activity.getString(R.string.alert_message_restore_lost_files_directory),
            "PrivacySafe/LostFileRestore", accentColor, 0, 0))
        .setPositiveButton(R.string.ok, null)
        .show();
  }

  private void dismiss() {
    // Skips a dialog that was never created or is already closed.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
