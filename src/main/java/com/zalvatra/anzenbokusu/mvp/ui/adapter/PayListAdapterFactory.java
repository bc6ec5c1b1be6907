/*
 * Returns a new PayListAdapter from its no-argument constructor on every call.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.Factory;

public final class PayListAdapterFactory implements Factory<PayListAdapter> {
  public static PayListAdapter newInstance() {
    return new PayListAdapter();
  }
}
