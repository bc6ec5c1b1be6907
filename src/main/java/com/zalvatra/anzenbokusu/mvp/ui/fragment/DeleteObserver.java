/*
 * Observer for an integer stream in the recycle bin. Subscribing registers the disposable with the
 * fragment and shows a loading message. Each emitted count updates a progress toast. Completion or
 * error dismisses the loading message, and an error is also logged and shown as a long toast.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class DeleteObserver implements Observer<Integer> {
  final RecyclerBinFragment fragment;

  DeleteObserver(RecyclerBinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSubscribe(Action d) {
    fragment.addDisposable(d);
    fragment.showLoadingMessage(fragment.getString(R.string.a5n));
  }

  @Override
  public void onNext(Integer integer) {
    // A count of exactly 1 uses the singular string. Any other value, such as 3, is formatted into
    // the plural string, and the toast flag is always false here.
    fragment.showProgressToast(integer == 1 ? fragment.getString(
        R.string.a5k) : fragment.getString(R.string.a5i,
        integer), false);
  }

  @Override
  public void onError(Throwable e) {
    Logger.logError(e.toString());
    fragment.dismissLoadingMessage();
    ToastUtils.showLong(fragment.getString(R.string.mt, e.toString()));
  }

  @Override
  public void onComplete() {
    Logger.logComplete();
    fragment.dismissLoadingMessage();
  }
}
