/*
 * Observes a job that emits an integer count. Subscribing registers the disposable with the
 * activity and shows a loading dialog, except on PhotoDetailActivity. Each count shows a toast and
 * calls onSafeBoxLoaded. Completion or error hides the loading dialog.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class DecryptFileObserver implements Observer<Integer> {
  final BaseDecryptFileActivity activity;

  DecryptFileObserver(BaseDecryptFileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(Integer integer) {
    // A count of 1 uses string kv with no argument; any other count, such as 3, is passed as the
    // format argument of ks.
    ToastUtils.show(integer == 1? activity.getString(R.string.kv)
        : activity.getString(R.string.ks, integer));
    activity.onSafeBoxLoaded();
  }

  @Override
  public void onComplete() {
    activity.hideLoading();
  }

  @Override
  public void onError(Throwable e) {
    // The error is logged and then shown in a long toast as its toString text inside string mt.
    Logger.error(e.toString());
    activity.hideLoading();
    ToastUtils.showLong(activity.getString(R.string.mt, e.toString()));
  }

  @Override
  public void onSubscribe(Action disposable) {
    activity.addDisposable(disposable);
    if (!(activity instanceof PhotoDetailActivity)) {
      activity.showLoading(activity.getString(R.string.a42));
    }
  }
}
