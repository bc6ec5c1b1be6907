/*
 * Injects an IntruderShootPresenter into an IntruderShootDetailActivity by assigning its presenter
 * field directly, so the field stays unset until injectPresenter runs.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.IntruderShootPresenter;
import unnamed.MembersInjector;

public final class IntruderShootDetailInjector implements MembersInjector<IntruderShootDetailActivity> {
    public static void injectPresenter(IntruderShootDetailActivity instance, IntruderShootPresenter presenter) {
        instance.presenter = presenter;
    }
}
