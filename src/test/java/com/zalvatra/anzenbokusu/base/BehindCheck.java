package com.zalvatra.anzenbokusu.base;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import butterknife.ButterKnife;

import org.robolectric.Robolectric;

import unnamed.ActivityComponent;
import unnamed.ContextModule;

/**
 * A screen whose integrity check stops its onCreate under Robolectric, readied as BaseActivity's
 * onCreate readies it before the check: its layout, toolbar, bindings and injected presenter.
 */
public final class BehindCheck {
  private BehindCheck() {
  }

  public static <A extends BaseActivity<?>> A screen(Class<A> type, int layout) {
    A screen = Robolectric.buildActivity(type).get();
    screen.setContentView(layout);
    screen.mToolbar = screen.toolbar = screen.findViewById(R.id.toolbar);
    ButterKnife.bind(screen);
    screen.activityComponent = screen.mActivityComponent = ActivityComponent.builder()
        .appComponent(App.getAppComponent()).contextModule(new ContextModule(screen)).build();
    return screen;
  }
}
