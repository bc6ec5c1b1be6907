/*
 * Static setters through which injection gives the recycle bin fragment its file adapter and its
 * presenter. Each is a direct field assignment with no null check, and the two can be called in
 * either order.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;

import unnamed.SafeBoxFilePresenter;
import unnamed.MembersInjector;

public final class RecyclerBinFragmentMembersInjector
    implements MembersInjector<RecyclerBinFragment> {
  public static void injectAdapter(RecyclerBinFragment instance, DecryptFileAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(RecyclerBinFragment instance, SafeBoxFilePresenter presenter) {
    instance.presenter = presenter;
  }
}
