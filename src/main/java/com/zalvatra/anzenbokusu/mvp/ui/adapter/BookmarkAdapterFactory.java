/*
 * Returns a new BookmarkAdapter from its no-argument constructor on every call, with no caching.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Factory;

public final class BookmarkAdapterFactory implements Factory<BookmarkAdapter> {
  public static BookmarkAdapter newInstance() {
    return new BookmarkAdapter();
  }
}
