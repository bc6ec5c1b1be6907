package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import unnamed.Action;
import unnamed.Logger;
import unnamed.Observer;

class FileListObserver implements Observer<List<FileInfo>> {

    final RecyclerBinFragment fragment;

    FileListObserver(RecyclerBinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Action d) {
        // Registered with the fragment so this subscription is disposed along with its other
        // disposables.
        fragment.addDisposable(d);
    }

    @Override
    public void onNext(List<FileInfo> fileInfos) {
        fragment.setItemType(fileInfos, 1);
        fragment.adapter.addData(fileInfos);//加入RecycleView
        fragment.getActivity().invalidateOptionsMenu();
        // Adds one unchecked flag per new file so selectedStates stays aligned with the adapter's
        // items.
        for (int i = 0; i < fileInfos.size(); i++) {
            fragment.selectedStates.add(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.toString());
        fragment.adapter.loadMoreFail();
    }

    @Override
    public void onComplete() {
        fragment.adapter.loadMoreComplete();
        // loadMoreEnd is signalled only after the last page is loaded.
        if (fragment.isLastPage()) {
            fragment.adapter.loadMoreEnd();
        }
    }

}
