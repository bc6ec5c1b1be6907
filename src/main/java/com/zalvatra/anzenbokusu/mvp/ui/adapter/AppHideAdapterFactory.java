/*
 * Creates a fresh AppHideAdapter on every provideInstance call and needs no dependencies.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.InstanceFactory;

public final class AppHideAdapterFactory implements InstanceFactory<AppHideAdapter> {

    public static AppHideAdapter provideInstance() {
        return new AppHideAdapter();
    }
}
