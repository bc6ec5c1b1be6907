/*
 * Drives BackupActivity's progress dialog during a restore, following the same steps as the backup
 * observer but with its own end state and error handling. onSubscribe registers the subscription
 * and opens the dialog with the flag false and a "1/N" counter from ZipUtils.fileCount. onNext
 * updates the counter and bar. onComplete shows the success icon and only the positive button.
 * onError closes the dialog and routes known messages to specific feedback.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.ZipUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.DensityUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class RestoreProgressObserver implements Observer<Integer> {

    final BackupActivity activity;

    RestoreProgressObserver(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Integer i) {
        // With ZipUtils.fileCount at 8, a value of 3 shows "3/8".
        activity.progressText.setText(i + "/" + ZipUtils.fileCount);
        activity.updateProgress(i);
    }

    @Override
    public void onComplete() {
        activity.progressText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.successIcon.setVisibility(View.VISIBLE);
        // Unlike the backup path, backupDone is left untouched and the negative button keeps
        // whatever visibility it had.
        activity.statusText.setText(R.string.a5f);
        activity.progressDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissDialog();
        Logger.log(e.toString());
        // Exact message matches pick the feedback, first match wins; a null or unknown message
        // reaches the generic error dialog.
        if ("not_found_backup_file".equals(e.getMessage())) {
            ToastUtils.showMessage(activity, activity.findViewById(R.id.toolbar), activity.getString(R.string.aal));
        } else if ("error_storage_not_enough".equals(e.getMessage())) {
            ToastUtils.showDialog(activity, activity.findViewById(R.id.toolbar), activity.getString(R.string.l0));
        } else if ("error_rename".equals(e.getMessage())) {
            activity.showRenameFailedDialog();
        } else {
            activity.showErrorDialog(activity.getString(R.string.mt, e.toString()));
            // Only the generic branch does this: if the activity recorded oldFileRenamed, the path
            // from PathUtils.getOldHiddenSafePath() is renamed to ".privacy_safe" and the result
            // is logged, not acted on.
            if (activity.oldFileRenamed) {
                Logger.print("rename old is success: " + DensityUtils.rename(PathUtils.getOldHiddenSafePath(), ".privacy_safe"));
            }
        }
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addDisposable(d);
        activity.showBackupProgressDialog(false);
        // The counter starts at 1, not 0, before the first onNext.
        activity.progressText.setText("1/" + ZipUtils.fileCount);
    }

}
