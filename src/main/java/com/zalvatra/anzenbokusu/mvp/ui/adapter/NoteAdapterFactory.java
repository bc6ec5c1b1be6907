/*
 * Returns a new NoteAdapter from its no-argument constructor on every call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Factory;

public final class NoteAdapterFactory implements Factory<NoteAdapter> {
  public static NoteAdapter newInstance() {
    return new NoteAdapter();
  }
}
