package com.zalvatra.anzenbokusu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        System.out.println("   stopped here: " + t);
        break;
      }
      for (String text : texts(activity.getWindow().getDecorView())) {
        System.out.println("   " + text);
      }
      last = activity;
      intent = Shadows.shadowOf(activity).getNextStartedActivity();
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
