/*
 * Each call to provideInstance returns a new AddHideAppAdapter built with no arguments.
 */
package com.zalvatra.anzenbokusu.mvp.ui.adapter;

import unnamed.InstanceFactory;

public final class AddHideAppAdapterFactory implements InstanceFactory<AddHideAppAdapter> {

    public static AddHideAppAdapter provideInstance() {
        return new AddHideAppAdapter();
    }
}
