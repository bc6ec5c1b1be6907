/*
 * Base fragment that builds its view once and then reuses it. On the first onCreateView it injects
 * dependencies through a Dagger component, runs preInit, inflates getLayoutId, binds ButterKnife,
 * runs initViews and setupViews, and starts the presenter. Subclasses share a progress dialog and
 * a disposable bag, each created on first use. onDestroy dismisses the dialog, destroys the
 * presenter and disposes the bag.
 */
package com.zalvatra.anzenbokusu.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.zalvatra.anzenbokusu.App;

import unnamed.Action;
import unnamed.DaggerFragmentComponent;
import unnamed.DisposableBag;
import unnamed.FragmentComponent;
import unnamed.FragmentModule;

public abstract class BaseFragment<T extends BasePresenter2> extends Fragment {
    /**
     * Cached inflated view; once it is non-null, setup has already run and onCreateView returns it
     * unchanged.
     */
    public View rootView;
    protected ProgressDialog progressDialog;
    protected FragmentComponent component;
    protected T presenter;
    private DisposableBag disposables;

    private void initProgressDialog(String msg) {
        progressDialog = new ProgressDialog(getActivity(), 2131755742);
        progressDialog.setMessage(msg);
        // The dialog cannot be cancelled by the user; only hideProgress or onDestroy closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initInjector() {
        DaggerFragmentComponent.FragmentComponentBuilder builder = DaggerFragmentComponent.builder();
        builder.appComponent(App.getAppComponent());
        builder.module(new FragmentModule(this));
        component = builder.build();
        // Injection runs before preInit so the subclass hooks can use injected members; presenter
        // is still null-checked below.
        component.inject(this);
    }

    protected void showProgress(String msg) {
        // The first call creates the dialog with msg; later calls reuse it and only replace the
        // message.
        if (progressDialog == null) {
            initProgressDialog(msg);
        } else {
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void addDisposable(Action disposable) {
        // The bag is created on the first add, so onDestroy must null-check it.
        if (disposables == null) {
            disposables = new DisposableBag();
        }
        disposables.add(disposable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs setup once per instance: when the view is requested again, the cached rootView is
        // returned with no second injection, binding or start2.
        if (rootView == null) {
            initInjector();
            preInit();
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initViews();
            setupViews(rootView);
            if (presenter != null) {
                presenter.start2();
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * 视图创建之后的其他配置.
     */
    public abstract void setupViews(View rootView);

    /**
     * 初始化其他View.
     */
    public abstract void initViews();

    /**
     * 数据或视图初始化之前的配置.
     */
    public abstract void preInit();


    /**
     * @return 布局id
     */
    public abstract int getLayoutId();
}
