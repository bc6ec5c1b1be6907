/*
 * Observer of an Integer stream that drives SafeBoxActivity's loading dialog and shows one toast
 * for each value. The subscription is handed to the activity on subscribe, so it can be disposed
 * along with the activity.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class CountdownSubscriber implements Observer<Integer> {
    final SafeBoxActivity activity;

    CountdownSubscriber(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Action d) {
        activity.addDisposable(d);
        activity.showLoading(activity.getString(R.string.a42));
    }

    @Override
    public void onNext(Integer t) {
        // The loading dialog goes at the first value; later values only toast.
        activity.dismissLoading();
        // A value of 1 picks message kv; any other, e.g. 3, is formatted into message ks.
        if (t == 1) {
            ToastUtils.showShort(activity.getString(R.string.kv));
        } else {
            ToastUtils.showShort(activity.getString(R.string.ks, t));
        }
    }

    @Override
    public void onError(Throwable t) {
        Logger.e(t.toString());
        activity.hideLoading();
        ToastUtils.showLong(activity.getString(R.string.mt, t.toString()));
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
