package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.SafeBoxFilePresenter;
import unnamed.im;

public final class RecyclerBinFragmentMembersInjector
    implements im<RecyclerBinFragment> {
  /**
   * Each setter assigns its field directly, so adapter and presenter can be injected in either
   * order.
   */
  public static void injectAdapter(RecyclerBinFragment instance, DecryptFileAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(RecyclerBinFragment instance, SafeBoxFilePresenter presenter) {
    instance.presenter = presenter;
  }
}
