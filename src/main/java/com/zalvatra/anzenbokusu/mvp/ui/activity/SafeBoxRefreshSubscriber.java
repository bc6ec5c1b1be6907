/*
 * Refreshes the activity's file list from each delivered list. Subscribing registers the
 * subscription and shows loading. Each list replaces fileList and calls refreshList(false).
 * Completion or error hides the loading indicator, and an error also shows the exception text.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import java.util.List;

import unnamed.Observer;
import unnamed.Action;

class SafeBoxRefreshSubscriber implements Observer<List<FileInfo>> {
    final SafeBoxActivity activity;

    SafeBoxRefreshSubscriber(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addSubscription(d);

        activity.showLoading();
    }

    @Override
    public void onNext(List<FileInfo> data) {
        // Unlike the folder subscriber, this leaves folderName unchanged and only swaps the list.
        activity.fileList = data;
        activity.refreshList(false);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();

        ToastUtils.showMessage(activity, activity.tag, e.toString());
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
