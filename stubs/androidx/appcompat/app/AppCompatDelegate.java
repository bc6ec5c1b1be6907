// Stand-in for androidx.appcompat.app.AppCompatDelegate: the app-wide night mode and the per-activity
// delegate that AppCompatActivity hands out.
package androidx.appcompat.app;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public abstract class AppCompatDelegate {
  public static final int MODE_NIGHT_AUTO_TIME = 0;
  public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
  public static final int MODE_NIGHT_UNSPECIFIED = -100;
  public static final int MODE_NIGHT_NO = 1;
  public static final int MODE_NIGHT_YES = 2;
  public static final int MODE_NIGHT_AUTO_BATTERY = 3;

  private static int sDefaultNightMode = MODE_NIGHT_UNSPECIFIED;

  /**
   * An unknown mode throws here, whereas AppCompat only logs it and keeps the old mode. A valid
   * mode is only stored: unlike AppCompat, no running activity is updated until an
   * AppCompatActivity's next onCreate.
   */
  public static void setDefaultNightMode(int mode) {
    switch (mode) {
      case MODE_NIGHT_NO:
      case MODE_NIGHT_YES:
      case MODE_NIGHT_FOLLOW_SYSTEM:
      case MODE_NIGHT_AUTO_TIME:
      case MODE_NIGHT_AUTO_BATTERY:
      case MODE_NIGHT_UNSPECIFIED:
        sDefaultNightMode = mode;
        break;
      default:
        throw new IllegalArgumentException("setDefaultNightMode() called with an unknown mode");
    }
  }

  public static int getDefaultNightMode() {
    return sDefaultNightMode;
  }

  /** Puts the chosen night mode into the resources' configuration (YES/NO only; others follow the system). */
  static void applyNightMode(Resources res, int mode) {
    int night;
    if (mode == MODE_NIGHT_YES) {
      night = Configuration.UI_MODE_NIGHT_YES;
    } else if (mode == MODE_NIGHT_NO) {
      night = Configuration.UI_MODE_NIGHT_NO;
    } else {
      return;
    }
    Configuration config = new Configuration(res.getConfiguration());
    if ((config.uiMode & Configuration.UI_MODE_NIGHT_MASK) != night) {
      config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
      res.updateConfiguration(config, res.getDisplayMetrics());
    }
  }

  public abstract ActionBar getSupportActionBar();

  public abstract void setSupportActionBar(Toolbar toolbar);

  public abstract MenuInflater getMenuInflater();

  public abstract void setContentView(View v);

  public abstract void setContentView(int resId);

  public abstract void setContentView(View v, ViewGroup.LayoutParams lp);

  public abstract void addContentView(View v, ViewGroup.LayoutParams lp);

  public abstract <T extends View> T findViewById(int id);

  public abstract void invalidateOptionsMenu();

  public abstract boolean applyDayNight();

  public abstract void setLocalNightMode(int mode);

  public int getLocalNightMode() {
    return MODE_NIGHT_UNSPECIFIED;
  }

  public abstract boolean requestWindowFeature(int featureId);

  public abstract void setTitle(CharSequence title);
}
