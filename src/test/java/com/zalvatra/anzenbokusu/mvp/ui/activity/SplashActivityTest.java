/*
 * Starts the app from its launcher intent and checks where SplashActivity routes. A fresh install
 * goes to the instructions, and the pattern lock follows once the instructions are read and a
 * pattern is saved. launch is shared with other tests that need a full start.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The app's start: the launcher intent to SplashActivity, which sets up storage and routes on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SplashActivityTest {

  @Before
  public void grantStorage() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
  }

  /** Starts the app from its launcher intent and returns the screen the splash opens. */
  static Intent launch() throws Exception {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    // At most 100 rounds: each moves the main looper 100 ms ahead and sleeps 20 ms of real time,
    // giving the splash about 10 s of looper time before null is returned.
    for (int i = 0; i < 100; i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Thread.sleep(20);
      // The first intent found is returned at once; getNextStartedActivity removes it from the
      // queue.
      Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
      if (next != null) {
        return next;
      }
    }
    return null;
  }

  @Test
  public void freshInstallOpensTheInstructions() throws Exception {
    Intent next = launch();
    assertNotNull(next);
    assertEquals(UseInstructionsActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void savedPatternOpensThePatternLock() throws Exception {
    // Both values are stored before launch so the splash reads them when it routes.
    PrefUtils.putBoolean("read_use_instructions", true);
    PrefUtils.putString("gesture_password", "1235");
    Intent next = launch();
    assertNotNull(next);
    assertEquals(GesturePasswordActivityN.class.getName(), next.getComponent().getClassName());
  }
}
