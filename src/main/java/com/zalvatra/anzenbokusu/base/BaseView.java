/*
 * View contract presenters use to show messages and toggle progress.
 */
package com.zalvatra.anzenbokusu.base;

public interface BaseView {
    void showMessage(String message);

    void showProgress();

    void hideProgress();
}
