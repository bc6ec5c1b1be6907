package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.RxDisposable;
import unnamed.RxObserver;

class UpdateAccountRxObserver implements RxObserver<Long> {
    final UpdateAccountActivity activity;
    final String account;

    UpdateAccountRxObserver(UpdateAccountActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onNext(Long time) {
        activity.handleResult(time, account);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showLong(activity.getString(R.string.mt, e.toString()));
    }

    @Override
    public void onSubscribe(RxDisposable rxDisposable) {
        activity.addDisposable(rxDisposable);
    }

    @Override
    public void onComplete() {
    }
}
