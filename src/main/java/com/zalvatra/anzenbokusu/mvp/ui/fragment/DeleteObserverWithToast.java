/*
 * Follows the same subscribe, progress and error flow as DeleteObserver but with different
 * strings. It forwards the constructor's showToast flag to every progress update. On completion it
 * only dismisses the loading message and logs nothing.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.ToastUtils;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;

class DeleteObserverWithToast implements Observer<Integer> {
  final RecyclerBinFragment fragment;
  final boolean showToast;

  DeleteObserverWithToast(RecyclerBinFragment fragment, boolean showToast) {
    this.fragment = fragment;
    this.showToast = showToast;
  }

  @Override
  public void onSubscribe(Action d) {
    fragment.addDisposable(d);
    fragment.showLoadingMessage(fragment.getString(R.string.a42));
  }

  @Override
  public void onNext(Integer integer) {
    // A count of 1 picks the singular string; any other count is formatted into the plural string.
    fragment.showProgressToast(integer == 1 ? fragment.getString(
        R.string.kv) : fragment.getString(
        R.string.ks, integer), showToast);
  }

  @Override
  public void onError(Throwable e) {
    Logger.logError(e.toString());
    fragment.dismissLoadingMessage();
    ToastUtils.showLong(fragment.getString(R.string.mt, e.toString()));
  }

  @Override
  public void onComplete() {
    fragment.dismissLoadingMessage();
  }
}
