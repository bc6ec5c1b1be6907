/*
 * Sets the context field of an IntruderShootAdapter to the given Context, replacing any earlier
 * value.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import android.content.Context;

public final class IntruderShootAdapterContextInjector {
  public static void injectContext(IntruderShootAdapter instance, Context context) {
    instance.context = context;
  }
}
