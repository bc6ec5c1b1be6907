package com.zalvatra.anzenbokusu.mvp.ui.activity;

import unnamed.IntruderShootDetailPresenter;
import unnamed.MembersInjector;

public final class IntruderShootDetailInjector implements MembersInjector<IntruderShootDetailActivity> {
    public static void injectPresenter(IntruderShootDetailActivity instance, IntruderShootDetailPresenter presenter) {
        instance.presenter = presenter;
    }
}
