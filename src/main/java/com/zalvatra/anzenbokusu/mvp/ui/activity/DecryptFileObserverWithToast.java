/*
 * Observes a job that emits an integer count. onSubscribe registers the disposable and shows
 * loading, except on PhotoDetailActivity. onNext may toast the count and then calls
 * onSafeBoxLoaded. Completion or error hides loading, and an error is also logged and shown in a
 * long toast.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class DecryptFileObserverWithToast implements Observer<Integer> {
  final BaseDecryptFileActivity activity;

  /**
   * When false, onNext skips the toast but still calls onSafeBoxLoaded.
   */
  final boolean showToast;

  DecryptFileObserverWithToast(BaseDecryptFileActivity activity, boolean showToast) {
    this.activity = activity;
    this.showToast = showToast;
  }

  @Override
  public void onNext(Integer integer) {
    if (showToast) {
      // A count of 1 picks wz and any other picks wy; the count is passed as the format argument
      // in both cases.
      ToastUtils.show(activity.getString(integer == 1? R.string.wz
          : R.string.wy, integer));
    }
    activity.onSafeBoxLoaded();
  }

  @Override
  public void onComplete() {
    activity.hideLoading();
  }

  @Override
  public void onError(Throwable e) {
    Logger.error(e.toString());
    activity.hideLoading();
    ToastUtils.showLong(activity.getString(R.string.mt, e.toString()));
  }

  @Override
  public void onSubscribe(Action disposable) {
    activity.addDisposable(disposable);
    // The loading dialog is not shown for PhotoDetailActivity, but the disposable is still
    // registered there.
    if (!(activity instanceof PhotoDetailActivity)) {
      activity.showLoading(activity.getString(R.string.a42));
    }
  }
}
