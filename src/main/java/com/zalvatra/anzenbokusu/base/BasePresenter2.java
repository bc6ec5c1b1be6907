/*
 * Presenter contract that the fragment starts and destroys; detachView does nothing by default.
 */
package com.zalvatra.anzenbokusu.base;

public interface BasePresenter2 {
    void onDestroy();

    void start2();

    void attachView(BaseView mainFragment);

    default void detachView(BaseView view) {
    }
}
