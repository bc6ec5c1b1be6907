/*
 * Observer for the Long-emitting stream that starts the probation account request. Each emitted
 * value is passed, together with the captured account, to applyProbation. Errors are shown as a
 * long toast, and the subscription is handed to the activity through addDisposable.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Observer;
import unnamed.Action;

class UpdateAccountRxObserver implements Observer<Long> {
    final UpdateAccountActivity activity;
    final String account;

    UpdateAccountRxObserver(UpdateAccountActivity activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onNext(Long time) {
        activity.applyProbation(time, account);
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showLong(activity.getString(R.string.mt, e.toString()));
    }

    @Override
    public void onSubscribe(Action rxDisposable) {
        activity.addDisposable(rxDisposable);
    }

    @Override
    public void onComplete() {
    }
}
