package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.utils.BackupProgress;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.PathUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

/**
 * Reports restore progress to BackupActivity. Its views are shared with the backup flow, but
 * completion does not set the finished flag.
 */
class RestoreProgressObserver implements Observer<Integer> {

    final BackupActivity activity;

    RestoreProgressObserver(BackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Integer i) {
        activity.progressText.setText(i + "/" + BackupProgress.max);
        activity.updateProgress(i);
    }

    @Override
    public void onComplete() {
        // Only the positive button is revealed after a restore, unlike a backup, which also shows
        // the negative one.
        activity.progressText.setVisibility(View.GONE);
        activity.progressInfo.setVisibility(View.GONE);
        activity.doneView.setVisibility(View.VISIBLE);
        activity.statusText.setText(R.string.a5f);
        ((BaseActivity) activity).dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgress();
        Logger.log(e.toString());
        // Errors are matched by exact message text. A null message reaches the generic error
        // branch.
        if ("not_found_backup_file".equals(e.getMessage())) {
            ToastUtils.showMessage(activity, activity.dialogHost, activity.getString(R.string.aal));
        } else if ("error_storage_not_enough".equals(e.getMessage())) {
            ToastUtils.showDialog(activity, activity.dialogHost, activity.getString(R.string.l0));
        } else if ("error_rename".equals(e.getMessage())) {
            activity.showRenameError();
        } else {
            BackupActivity.showErrorMessage(activity, activity.getString(R.string.mt, e.toString()));
            // The data path is logged only when the earlier rename succeeded, so a later failure
            // can be traced back to it.
            if (activity.renameSucceeded) {
                Logger.print("rename old is success: " + FileUtils.path(PathUtils.getDataDir(), ".privacy_safe"));
            }
        }
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addDisposable(d);
        // Restore passes false here, where backup passes true.
        activity.setLoading(false);
        // Shows "1/max" until the first progress value arrives.
        activity.progressText.setText("1/" + BackupProgress.max);
    }

}
