/*
 * Builds a new AppHideSortModeAdapter on each provideInstance call and keeps no state between
 * calls.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.InstanceFactory;

public final class AppHideSortModeAdapterFactory implements InstanceFactory<AppHideSortModeAdapter> {

    public static AppHideSortModeAdapter provideInstance() {
        return new AppHideSortModeAdapter();
    }
}
