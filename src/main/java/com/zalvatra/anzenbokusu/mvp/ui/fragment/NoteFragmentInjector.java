/*
 * Static helpers put a NotePresenter and a NoteAdapter directly into a NoteFragment's fields, so
 * its builder can wire both in before use.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;

import unnamed.NotePresenter;

//各个参数注入
public final class NoteFragmentInjector {
  public static void injectPresenter(NoteFragment instance,
                                     NotePresenter mPresenter) {
    instance.presenter = mPresenter;
  }

  public static void injectAdapter(NoteFragment instance,
                                   NoteAdapter mAdapter) {
    instance.adapter = mAdapter;
  }
}
