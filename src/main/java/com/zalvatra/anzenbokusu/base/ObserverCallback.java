/*
 * Observer that logs each event and, when showLoading is set, shows the view's progress on
 * subscribe and hides it on completion or error. An error becomes a message on the view: a fixed
 * string when the error text mentions opening a database, otherwise a string formatted with the
 * error.
 */
package com.zalvatra.anzenbokusu.base;

import com.zalvatra.anzenbokusu.App;

import unnamed.Action;
import unnamed.Logger;
import unnamed.Observer;

public class ObserverCallback<T> implements Observer<T> {
    private boolean showLoading;
    private BaseView view;

    public ObserverCallback(BaseView view, boolean showLoading) {
        this.view = view;
        this.showLoading = showLoading;
    }

    @Override
    public void onSubscribe(Action disposable) {
        Logger.log();
        if (showLoading) {
            this.view.showProgress();
        }
    }

    @Override
    public void onNext(T t) {
        Logger.log();
    }


    @Override
    public void onComplete() {
        Logger.log();
        if (showLoading) {
            this.view.hideProgress();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.logError(throwable.toString());
        // Progress is hidden before the message so the two are never shown together.
        if (showLoading) {
            this.view.hideProgress();
        }
        //数据库无法打开时显示专门的提示。
        if (throwable.toString().contains("open database")) {
            this.view.showMessage(App.getAppContext().getString(2131690886));
        } else {
            this.view.showMessage(App.getAppContext().getString(2131689962, throwable.toString()));
        }
    }
}
