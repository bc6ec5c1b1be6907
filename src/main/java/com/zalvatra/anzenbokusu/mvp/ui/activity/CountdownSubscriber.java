package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ErrorToastUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.DataObserver;
import unnamed.SubscriptionHandle;

class CountdownSubscriber implements DataObserver<Integer> {
    final SafeBoxActivity activity;

    CountdownSubscriber(SafeBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(SubscriptionHandle d) {
        activity.addSubscription(d);
        activity.showProgress(activity.getString(R.string.a42));
    }

    @Override
    public void onNext(Integer t) {
        // Each value dismisses the progress dialog. onError and onComplete call finishProgress
        // instead.
        activity.dismissProgress();
        // The value is unboxed here, so a null value throws. 1 gets its own message, and any other
        // count is formatted into R.string.ks.
        if (t == 1) {
            ToastUtils.showShort(activity.getString(R.string.kv));
        } else {
            ToastUtils.showShort(activity.getString(R.string.ks, t));
        }
    }

    @Override
    public void onError(Throwable t) {
        Logger.e(t.toString());
        activity.finishProgress();
        ErrorToastUtils.showLong(activity.getString(R.string.mt, t.toString()));
    }

    @Override
    public void onComplete() {
        activity.finishProgress();
    }
}
