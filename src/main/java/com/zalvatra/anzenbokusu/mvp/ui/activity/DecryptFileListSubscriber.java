/*
 * Observes batches of FileInfo records for DecryptFileActivity: each list is appended to the
 * adapter, adds one unchecked checkedList entry per file, updates allLoaded and the menu, and
 * rebinds the files. Completion or error settles the adapter's load-more state and hides the
 * progress group.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class DecryptFileListSubscriber implements Observer<List<FileInfo>> {

    final DecryptFileActivity activity;

    DecryptFileListSubscriber(DecryptFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Action d) {
        // Registered with the activity so the load can be disposed with it.
        activity.addDisposable(d);
    }

    @Override
    public void onNext(List<FileInfo> fileList) {
        activity.setFileList(fileList);
        activity.adapter.addData(fileList);

        // allLoaded holds only when sizes match: 40 of 40 sets it, 20 of 40 clears it.
        if (activity.fileList.size() == activity.getTotalCount()) {
            activity.allLoaded = true;
        } else if (activity.fileList.size() != activity.getTotalCount()) {
            activity.allLoaded = false;
        }

        activity.supportInvalidateOptionsMenu();

        // Keeps checkedList aligned with the data: 20 files add 20 false entries.
        for (int i = 0; i < fileList.size(); i++)
            activity.checkedList.add(false);

        activity.bindFiles(activity.adapter.getData());

    }

    @Override
    public void onComplete() {
        activity.adapter.loadMoreComplete();
        // After loadMoreComplete, loadMoreEnd marks that no more pages follow.
        if (activity.isLoadMoreEnd())
            activity.adapter.loadMoreEnd();

        activity.mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.toString());
        activity.adapter.loadMoreFail();
        activity.mProgressGroup.setVisibility(View.GONE);
    }
}
