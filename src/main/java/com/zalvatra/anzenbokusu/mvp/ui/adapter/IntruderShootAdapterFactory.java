/*
 * Returns a new IntruderShootAdapter from its no-argument constructor on every call, with no
 * caching.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Factory;

public final class IntruderShootAdapterFactory implements Factory<IntruderShootAdapter> {
  public static IntruderShootAdapter newInstance() {
    return new IntruderShootAdapter();
  }
}
