/*
 * Returns a new PhotoDetailAdapter2 from its no-argument constructor on every call, with no
 * caching.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Factory;

public final class PhotoDetailAdapter2Factory implements Factory<PhotoDetailAdapter2> {
  public static PhotoDetailAdapter2 newInstance() {
    return new PhotoDetailAdapter2();
  }
}
