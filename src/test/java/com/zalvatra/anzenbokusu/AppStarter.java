package com.zalvatra.anzenbokusu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SplashActivity;

/**
 * Starts the app as Android does (the App class, then the launcher intent to SplashActivity) and follows
 * the screens it opens, printing each one's visible texts; saves a PNG of the last screen that opened in
 * target/start.png. Run with: mvn -q test -Dtest=AppStarter (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStarter {
  @Test
  public void start() throws Exception {
    // Storage access as the user grants it at the first prompt.
    Shadows.shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // -Dpattern=1235 starts as a user who has already saved that pattern.
    String pattern = System.getProperty("pattern");
    if (pattern != null) {
      com.zalvatra.anzenbokusu.utils.PrefUtils.putBoolean("read_use_instructions", true);
      com.zalvatra.anzenbokusu.utils.PrefUtils.putString("gesture_password", pattern);
      // Saving a pattern leaves the app unlocked until it is left, as the pattern screen does.
      com.zalvatra.anzenbokusu.utils.PrefUtils.putBoolean("unlock", false);
    }
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.zalvatra.anzenbokusu", SplashActivity.class.getName());
    Activity last = null;
    for (int i = 0; i < 8 && intent != null; i++) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      System.out.println("== screen: " + type.getSimpleName());
      Activity activity;
      try {
        activity = Robolectric.buildActivity(type, intent).setup().get();
      } catch (Throwable t) {
        boolean integrity = String.valueOf(t.getMessage()).contains("signatures");
        System.out.println(integrity
            ? "   stopped here by the screen's integrity check (the package has no signing certificate"
                + " under Robolectric): " + t
            : "   stopped here: " + t);
        break;
      }
      for (String text : texts(activity.getWindow().getDecorView())) {
        System.out.println("   " + text);
      }
      last = activity;
      // The screen may move on after delays and background work: let the main looper run for up to 5 s.
      intent = null;
      for (int t = 0; t < 50 && intent == null; t++) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        intent = Shadows.shadowOf(activity).getNextStartedActivity();
      }
    }
    if (last != null) {
      View v = last.getWindow().getDecorView();
      Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
      v.draw(new Canvas(b));
      try (FileOutputStream o = new FileOutputStream("target/start.png")) {
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
      }
      System.out.println("== saved target/start.png of " + last.getClass().getSimpleName());
    }
  }

  private static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view.getVisibility() != View.VISIBLE) {
      return out;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }
}
