/*
 * Static setters through which injection gives a note fragment its presenter and adapter. Each is
 * a plain field assignment, so it must run before the fragment reads either field.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;

import unnamed.NotePresenter;
import unnamed.MembersInjector;

public final class NoteFragmentMembersInjector implements MembersInjector<NoteFragment> {
  public static void injectPresenter(NoteFragment instance, NotePresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectAdapter(NoteFragment instance, NoteAdapter adapter) {
    instance.adapter = adapter;
  }
}
