package com.zalvatra.anzenbokusu.base;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import butterknife.ButterKnife;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
    A screen = laidOut(Robolectric.buildActivity(type).get(), layout);
    screen.activityComponent = screen.mActivityComponent = ActivityComponent.builder()
        .appComponent(App.getAppComponent()).contextModule(new ContextModule(screen)).build();
    return screen;
  }

  /** The screen its intent opens, once the integrity check (its own or its presenter's) stopped its onCreate. */
  public static <A extends Activity> A stopped(Class<A> type, Intent intent) {
    ActivityController<A> c = Robolectric.buildActivity(type, intent);
    untilCheck(c::create);
    return c.get();
  }

  /** The steps onCreate takes after a check in getLayoutId stopped it: layout, toolbar, bindings. */
  public static <A extends BaseActivity<?>> A laidOut(A screen, int layout) {
    screen.setContentView(layout);
    screen.mToolbar = screen.toolbar = screen.findViewById(R.id.toolbar);
    ButterKnife.bind(screen);
    return screen;
  }

  /** Runs a lifecycle step that fills the screen and then ends in the integrity check. */
  public static void untilCheck(Runnable step) {
    NullPointerException stop = assertThrows(NullPointerException.class, step::run);
    assertTrue(stop.getMessage().contains("signatures"));
  }
}
