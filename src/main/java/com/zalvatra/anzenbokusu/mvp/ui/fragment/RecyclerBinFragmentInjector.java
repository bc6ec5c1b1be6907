/*
 * Static helpers put a SafeBoxFilePresenter and a DecryptFileAdapter directly into a
 * RecyclerBinFragment's fields, so its builder can supply both before the list loads.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.SafeBoxFilePresenter;

//各个参数注入
public final class RecyclerBinFragmentInjector {
  public static void injectPresenter(RecyclerBinFragment instance,
                                     SafeBoxFilePresenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectAdapter(RecyclerBinFragment instance,
                                   DecryptFileAdapter mAdapter) {
    instance.adapter = mAdapter;
  }
}
