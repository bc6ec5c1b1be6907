/*
 * Drives BackupActivity's progress dialog from a stream of processed-file counts during a backup.
 * onSubscribe registers the subscription with the activity and opens the dialog with the flag true
 * and a "1/N" counter, N being ZipUtils.fileCount. Each onNext rewrites the counter and the bar.
 * onComplete marks the backup finished and swaps the progress widgets for a success icon plus both
 * dialog buttons. onError closes the dialog and turns known error messages into specific feedback.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ZipUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class BackupProgressObserver implements Observer<Integer> {

    final BackupActivity activity;

    BackupProgressObserver(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Integer i) {
        // With ZipUtils.fileCount at 12, a value of 5 shows "5/12"; the total is read fresh on
        // each call.
        activity.progressText.setText(i + "/" + ZipUtils.fileCount);
        activity.updateProgress(i);
    }

    @Override
    public void onComplete() {
        // backupDone is set only on success, never on the error path.
        activity.backupDone = true;
        activity.progressText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.successIcon.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.ev);
        activity.progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        activity.progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissDialog();
        Logger.log(e.toString());
        // Messages are compared exactly against fixed strings and the first match wins; any other
        // error, including one whose message is null, falls through to the generic text built from
        // e.toString().
        if ("error_more_than_2gb".equals(e.getMessage())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.a_s);
            builder.setMessage(R.string.eu);
            builder.setPositiveButton(R.string.a9q, null);
            builder.show();
        } else if ("error_no_need_backup".equals(e.getMessage())) {
            ToastUtils.showDialog(activity, activity.findViewById(R.id.toolbar), activity.getString(R.string.yi));
        } else if ("error_storage_not_enough".equals(e.getMessage())) {
            ToastUtils.showDialog(activity, activity.findViewById(R.id.toolbar), activity.getString(R.string.l0));
        } else {
            ToastUtils.showShort(activity.getString(R.string.mt, e.toString()));
        }
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addDisposable(d);
        activity.showBackupProgressDialog(true);
        // The counter starts at 1, not 0, before the first onNext arrives.
        activity.progressText.setText("1/" + ZipUtils.fileCount);
    }
}
