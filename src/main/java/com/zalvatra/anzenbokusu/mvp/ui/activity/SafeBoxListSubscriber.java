/*
 * Handles the list of files chosen for deletion from the safe box. An empty list only removes the
 * file item and reloads the boxes. Otherwise a confirmation dialog is shown. If the recycle bin
 * preference is on (it defaults to true), the files are moved to the bin. If the bin would hold
 * more than 3000 entries, a second dialog offers deleteSelectedFiles instead.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import androidx.appcompat.app.AlertDialog;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.List;

import unnamed.DataManager;
import unnamed.Observer;
import unnamed.Action;

class SafeBoxListSubscriber implements Observer<List<FileInfo>> {
    final SafeBoxActivity activity;

    SafeBoxListSubscriber(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addDisposable(d);

        activity.showProgress();
    }

    @Override
    public void onNext(List<FileInfo> files) {
        activity.files = files;
        // The list is stored on the activity before this check because the dialog callbacks, which
        // run later, read activity.files rather than the argument.
        if (activity.files.size() == 0) {
            activity.removeFileItem();
            activity.presenter.loadSafeBoxes();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.kj);
            builder.setMessage(R.string.a9z);
            builder.setPositiveButton(R.string.a9q, (dialog, which) -> {
                if (PrefUtils.getBoolean("recycler_bin", true)) {
                    // Too many entries for the recycle bin: ask before going on without it
                    if (activity.files.size() + DataManager.getInstance().countRecycledFiles() > 3000) {
                        // For example, 2500 selected files plus 600 already recycled gives 3100,
                        // which is over 3000, so this dialog appears. 2500 plus 400 gives 2900,
                        // which moves the files straight to the bin.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        builder1.setTitle(R.string.acd);
                        builder1.setMessage(R.string.a4v);
                        builder1.setPositiveButton(R.string.a9q, (dialog1, which1) -> {
                            activity.deleteSelectedFiles();
                        });
                        builder1.setNegativeButton(R.string.gd, null);
                        builder1.create().show();
                    } else {
                        activity.moveToRecyclerBin("recycler_bin", true);
                    }
                } else {
                    activity.deleteSelectedFiles();
                }
                // show() does not block, so this reload runs right after the first confirmation,
                // even while the second dialog is still open and its delete has not run yet.
                activity.presenter.loadSafeBoxes();
            });
            // A null listener means cancelling only dismisses the dialog, and nothing is reloaded.
            builder.setNegativeButton(R.string.gd, null);
            builder.create().show();
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();

        ToastUtils.showMessage(activity, activity.rootView, e.toString());
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
