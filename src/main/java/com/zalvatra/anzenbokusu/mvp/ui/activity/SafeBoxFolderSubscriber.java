/*
 * Receives the file list for the folder being opened and hands it to the activity. Subscribing
 * registers the subscription and shows loading. Each delivered list replaces the folder name and
 * file list, then redraws. Completion or error hides the loading indicator.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.util.List;

import unnamed.Observer;
import unnamed.Action;

class SafeBoxFolderSubscriber implements Observer<List<FileInfo>> {
    final SafeBoxActivity activity;

    SafeBoxFolderSubscriber(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addSubscription(d);

        activity.showLoading();
    }

    @Override
    public void onNext(List<FileInfo> data) {
        // The name is read from currentFolder when the data arrives, so it matches the list
        // delivered with it.
        activity.folderName = activity.currentFolder.getFolderName();
        activity.fileList = data;
        activity.updateList(true, activity.fileList, null);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();

        // On error, fileList is not touched, so the previous list stays in place.
        ToastUtils.showMessage(activity, activity.tag, e.toString());
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
