// Stand-in for afollestad's Aesthetic: the app's theme colours (primary, accent, navigation bar), kept
// in preferences, published as RxJava streams and applied to the window of the shown AestheticActivity.
package com.afollestad.aesthetic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Colour setters only store pending values. commit pushes primary and accent into replaying
 * subjects, saves them and the navigation colour to preferences, and applies them to the last
 * attached activity. That activity's status bar gets the primary colour with its HSV value cut to
 * 80%. Before any AestheticActivity is attached, commit still tells subscribers but saves nothing.
 * The first attach then replaces both subjects' values with any saved colours.
 */
public class Aesthetic {
  private static final String PREFS = "[aesthetic-prefs]";
  private static final String KEY_PRIMARY = "primary_color";
  private static final String KEY_ACCENT = "accent_color";
  private static final String KEY_NAVIGATION = "navigation_bar_color";
  private static final Aesthetic INSTANCE = new Aesthetic();
  private static Context context;
  private static Activity current;

  /** Subscribers hear of colour changes on the main thread, as of preference changes: at once when committed there. */
  private static final Scheduler MAIN = Schedulers.from(task -> {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      task.run();
    } else {
      new Handler(Looper.getMainLooper()).post(task);
    }
  });

  private final BehaviorSubject<Integer> primary = BehaviorSubject.create();
  private final BehaviorSubject<Integer> accent = BehaviorSubject.create();
  private Integer pendingPrimary;
  private Integer pendingAccent;
  private Integer pendingNavigation;

  public static Aesthetic get() {
    return INSTANCE;
  }

  /** Called by AestheticActivity when it is created or shown. */
  static void attach(Activity activity) {
    current = activity;
    if (context == null) {
      context = activity.getApplicationContext();
      SharedPreferences prefs = prefs();
      if (prefs.contains(KEY_PRIMARY)) {
        INSTANCE.primary.onNext(prefs.getInt(KEY_PRIMARY, 0));
      }
      if (prefs.contains(KEY_ACCENT)) {
        INSTANCE.accent.onNext(prefs.getInt(KEY_ACCENT, 0));
      }
    }
    INSTANCE.applyTo(activity);
  }

  static void detach(Activity activity) {
    if (current == activity) {
      current = null;
    }
  }

  private static SharedPreferences prefs() {
    return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  public Aesthetic setPrimaryColor(int color) {
    pendingPrimary = color;
    return this;
  }

  public Aesthetic setAccentColor(int color) {
    pendingAccent = color;
    return this;
  }

  public Aesthetic setNavigationBarColor(int color) {
    pendingNavigation = color;
    return this;
  }

  /** The navigation bar takes the primary colour. */
  public Aesthetic coloredNavigationBar() {
    Integer color = pendingPrimary != null ? pendingPrimary : primary.getValue();
    pendingNavigation = color == null ? Color.BLACK : color;
    return this;
  }

  /** Shows the pending colours on the current screen. */
  public Aesthetic apply() {
    if (current != null) {
      if (pendingPrimary != null) {
        current.getWindow().setStatusBarColor(darker(pendingPrimary));
      }
      if (pendingNavigation != null) {
        current.getWindow().setNavigationBarColor(pendingNavigation);
      }
    }
    return this;
  }

  /** Keeps the pending colours and tells every subscriber. */
  public void commit() {
    SharedPreferences.Editor editor = context == null ? null : prefs().edit();
    if (pendingPrimary != null) {
      primary.onNext(pendingPrimary);
      if (editor != null) {
        editor.putInt(KEY_PRIMARY, pendingPrimary);
      }
    }
    if (pendingAccent != null) {
      accent.onNext(pendingAccent);
      if (editor != null) {
        editor.putInt(KEY_ACCENT, pendingAccent);
      }
    }
    if (pendingNavigation != null && editor != null) {
      editor.putInt(KEY_NAVIGATION, pendingNavigation);
    }
    if (editor != null) {
      editor.apply();
    }
    apply();
    pendingPrimary = null;
    pendingAccent = null;
    pendingNavigation = null;
  }

  public Observable<Integer> colorPrimary() {
    return primary.observeOn(MAIN);
  }

  public Observable<Integer> colorAccent() {
    return accent.observeOn(MAIN);
  }

  private void applyTo(Activity activity) {
    Integer color = primary.getValue();
    if (color != null) {
      activity.getWindow().setStatusBarColor(darker(color));
    }
    if (context != null && prefs().contains(KEY_NAVIGATION)) {
      activity.getWindow().setNavigationBarColor(prefs().getInt(KEY_NAVIGATION, Color.BLACK));
    }
  }

  private static int darker(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.8f;
    return Color.HSVToColor(Color.alpha(color), hsv);
  }
}
