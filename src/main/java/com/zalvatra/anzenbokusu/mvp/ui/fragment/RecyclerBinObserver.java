/*
 * Takes pages of FileInfo for RecyclerBinFragment and drives its adapter's load-more state.
 * onSubscribe stores the handle in the fragment. Each onNext tags items with type 1, appends them,
 * recomputes allLoaded from the adapter size against getTotalCount and refreshes the options menu.
 * onComplete finishes the load and marks the end once everything is loaded.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.db.entity.FileInfo;

import java.util.List;

import unnamed.Action;
import unnamed.Logger;
import unnamed.Observer;

class RecyclerBinObserver implements Observer<List<FileInfo>> {

    final RecyclerBinFragment fragment;

    RecyclerBinObserver(RecyclerBinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(List<FileInfo> value) {
        fragment.setItemType(value, 1);
        fragment.adapter.addData(value);
        if (fragment.adapter.getData().size() == fragment.getTotalCount())
            fragment.allLoaded = true;
        else if (fragment.adapter.getData().size() != fragment.getTotalCount()) {
            fragment.allLoaded = false;
        }
        fragment.getActivity().invalidateOptionsMenu();
        // Adding one false per new item keeps selectedStates index-aligned with the adapter data.
        for(int i=0;i<value.size();i++){
            fragment.selectedStates.add(false);
        }
    }

    @Override
    public void onComplete() {
        fragment.adapter.loadMoreComplete();
        if (fragment.isAllLoaded()) {
            fragment.adapter.loadMoreEnd();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e.toString());
        fragment.adapter.loadMoreFail();
    }

    @Override
    public void onSubscribe(Action d) {
        fragment.setDisposable(d);
    }
}
