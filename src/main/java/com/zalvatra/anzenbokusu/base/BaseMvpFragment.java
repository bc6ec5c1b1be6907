/*
 * Gives MVP screens one place for empty hook methods and for Rx subscriptions, progress dialogs
 * and toasts. Each of BaseFragment's preInit, initViews, setupViews and onDestroy fans out to a
 * fixed list of hooks, called in the order written, so a subclass overrides only the hooks it
 * needs. Subscriptions from any of the add methods collect in one composite. onDestroy runs the
 * presenter teardown hooks before it disposes that composite and calls super.onDestroy.
 */
package com.zalvatra.anzenbokusu.base;

import android.view.View;
import android.widget.Toast;

import com.zalvatra.anzenbokusu.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.Action;

/**
 * An MVP fragment on top of BaseFragment. Subclasses override the hooks under one of several names;
 * all run in BaseFragment's order: presenter hooks after binding, view hooks after them.
 */
public abstract class BaseMvpFragment extends BaseFragment {
    /**
     * Two presenter slots a subclass may fill. onDestroy copies mPresenter, or else basePresenter,
     * into the inherited presenter field only while that field is still null.
     */
    protected BasePresenter mPresenter, basePresenter;
    /**
     * Created by the first addDisposable call, so it stays null for a screen that never
     * subscribes.
     */
    private CompositeDisposable rxDisposables;

    @Override
    public void preInit() {
        setupComponent();
    }

    @Override
    public void initViews() {
        // Injection runs before the presenter is attached, bound and started, so those hooks can
        // use whatever injection supplied.
        injectDependencies();
        attachPresenter();
        bindPresenter();
        onStartPresenter();
    }

    @Override
    public void setupViews(View rootView) {
        initView(rootView);
        onViewCreated(rootView);
        onViewReady(rootView);
        checkAppIntegrity(rootView);
        verifyAppIntegrity(rootView);
        initData();
        lazyInit();
        onReady();
    }

    @Override
    public void onDestroy() {
        // The order is the reverse of setup: the presenter hooks run first, then subscriptions are
        // disposed, then the base class tears down.
        detachPresenter();
        unbindPresenter();
        releaseDependencies();
        onStopPresenter();
        if (presenter == null) presenter = mPresenter != null ? mPresenter : basePresenter;
        // Disposing stops every subscription added through addDisposable and its aliases. The
        // field is not reset, so RxJava's CompositeDisposable disposes anything added after this
        // straight away.
        if (rxDisposables != null) rxDisposables.dispose();
        super.onDestroy();
    }

    public void addDisposable(Disposable disposable) {
        // Built lazily here, so each overload below only has to pass its argument through.
        if (rxDisposables == null) rxDisposables = new CompositeDisposable();
        rxDisposables.add(disposable);
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }

    public void onSubscribeAction(Disposable disposable) {
        addDisposable(disposable);
    }

    /**
     * The Action overloads feed the same composite as the Disposable ones and are disposed with
     * them in onDestroy.
     */
    public void addSubscription(Action disposable) {
        addDisposable(disposable);
    }

    public void onSubscribeAction(Action disposable) {
        addDisposable(disposable);
    }

    public void setDisposable(Action disposable) {
        addDisposable(disposable);
    }

    public void showProgress() {
        // With no message given, the dialog shows the shared loading string resource.
        showProgress(getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Goes through the overridable hideProgress, unlike dismissLoadingMessage, so a screen's own
     * override applies here.
     */
    public void hideLoading() {
        hideProgress();
    }

    /** Closes the dialog that showLoadingMessage opened, even where a screen's hideProgress hides its own views. */
    public void dismissLoadingMessage() {
        super.hideProgress();
    }

    public void showLoadingMessage(String msg) {
        showProgress(msg);
    }

    public void setupComponent() {
    }

    public void injectDependencies() {
    }

    public void releaseDependencies() {
    }

    public void attachPresenter() {
    }

    public void detachPresenter() {
    }

    public void bindPresenter() {
    }

    public void unbindPresenter() {
    }

    public void onStartPresenter() {
    }

    public void onStopPresenter() {
    }

    public void initView(View rootView) {
    }

    public void onViewCreated(View rootView) {
    }

    public void onViewReady(View rootView) {
    }

    public void checkAppIntegrity(View rootView) {
    }

    public void verifyAppIntegrity(View rootView) {
    }

    public void initData() {
    }

    public void lazyInit() {
    }

    public void onReady() {
    }
}
