package com.zalvatra.anzenbokusu.base;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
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

  /**
   * Lays the screen's window out as a 360×640 dp phone shows it (run the test with
   * {@code @Config(qualifiers = "w360dp-h640dp-xhdpi")} and {@code @GraphicsMode(NATIVE)}) and, when the
   * property {@code draw} is set ({@code -Ddraw=1}), saves it as target/screens/NAME.png to look at.
   */
  public static View drawn(Activity screen, String name) throws IOException {
    View window = onWindow(screen).getWindow().getDecorView();
    DisplayMetrics metrics = screen.getResources().getDisplayMetrics();
    int width = metrics.widthPixels;
    int height = metrics.heightPixels;
    window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    window.layout(0, 0, width, height);
    if (System.getProperty("draw") != null) {
      Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      window.draw(new Canvas(picture));
      new File("target/screens").mkdirs();
      try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
    }
    return window;
  }

  /**
   * Puts the window of a screen whose check stopped it before its resume on the display, as its resume
   * would, so that {@link #onScreen} can tell what it shows.
   */
  public static <A extends Activity> A onWindow(A screen) {
    View window = screen.getWindow().getDecorView();
    if (window.getParent() == null) {
      screen.getWindowManager().addView(window, screen.getWindow().getAttributes());
      Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
    return screen;
  }

  /**
   * Pauses and stops a screen as Android does once the screen it opened covers it. The stop also ends the
   * scene transition that screen was opened with, which suppresses the layout of the covered screen's window
   * until then (Activity.onStop, ActivityTransitionState, ExitTransitionCoordinator.resetViews).
   */
  public static void covered(Activity screen) {
    Instrumentation android = InstrumentationRegistry.getInstrumentation();
    android.callActivityOnPause(screen);
    android.callActivityOnStop(screen);
  }

  /** Whether the view is shown whole inside the screen that {@link #drawn} laid out. */
  public static boolean onScreen(View view) {
    Rect box = new Rect();
    DisplayMetrics metrics = view.getResources().getDisplayMetrics();
    return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(box)
        && box.width() == view.getWidth() && box.height() == view.getHeight()
        && box.bottom <= metrics.heightPixels && box.right <= metrics.widthPixels;
  }

  /** Runs a lifecycle step that fills the screen and then ends in the integrity check. */
  public static void untilCheck(Runnable step) {
    NullPointerException stop = assertThrows(NullPointerException.class, step::run);
    assertTrue(stop.getMessage().contains("signatures"));
  }
}
