/*
 * Observer that ties a stream's lifecycle to a view's loading indicator and error display. When
 * dismissOnEnd is true, the indicator is shown on subscribe and hidden on error or completion;
 * when it is false, the indicator is left alone.
 */
package com.zalvatra.anzenbokusu.base;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import unnamed.Logger;
import unnamed.Observer;
import unnamed.Action;
import unnamed.DirectoryFileView;

public class LoadingSubscriber<T> implements Observer<T> {

    private DirectoryFileView target;
    private boolean dismissOnEnd;

    public LoadingSubscriber(DirectoryFileView target, boolean dismissOnEnd) {
        this.target = target;
        this.dismissOnEnd = dismissOnEnd;
    }

    @Override
    public void onSubscribe(Action s) {
        Logger.d();
        if (dismissOnEnd) {
            target.showLoading();
        }
    }

    @Override
    public void onNext(T o) {
        Logger.d();
    }

    @Override
    public void onError(Throwable t) {
        Logger.e(t.toString());
        if (dismissOnEnd) {
            target.hideLoading();
        }
        // Shown whether or not dismissOnEnd is set, using string resource mt formatted with the
        // throwable's toString.
        target.showError(App.getInstance().getString(R.string.mt, t.toString()));
    }

    @Override
    public void onComplete() {
        Logger.d();
        if (dismissOnEnd) {
            target.hideLoading();
        }
    }
}
