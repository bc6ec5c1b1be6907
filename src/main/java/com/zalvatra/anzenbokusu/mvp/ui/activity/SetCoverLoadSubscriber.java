/*
 * Observer that tags each emitted FileInfo page with item types and then appends it to
 * SetCoverActivity's adapter. It drives the adapter's load-more state on completion or error, and
 * hands its subscription to the activity for disposal.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import unnamed.Action;
import unnamed.Logger;
import unnamed.Observer;

class SetCoverLoadSubscriber implements Observer<List<FileInfo>> {
    final SetCoverActivity activity;

    SetCoverLoadSubscriber(SetCoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(List<FileInfo> fileInfos) {
        activity.setItemTypes(fileInfos, 0);
        activity.adapter.addData(fileInfos);
    }

    @Override
    public void onComplete() {
        activity.adapter.loadMoreComplete();
        // When the activity reports the last page, loadMoreEnd follows loadMoreComplete, marking
        // that no more pages remain.
        if (activity.isLastPage()) {
            activity.adapter.loadMoreEnd();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e.toString());
        activity.adapter.loadMoreFail();
    }

    @Override
    public void onSubscribe(Action action) {
        activity.addDisposable(action);
    }
}
