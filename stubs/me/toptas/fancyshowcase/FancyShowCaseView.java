// Stand-in for FancyShowCaseView (me.toptas): a one-time hint over the screen pointing at a view; it is
// shown once per id and goes away on a tap.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Adds a dim full-screen layer with the title text to the activity's decor view and removes it on
 * a tap; a showOnce id is recorded in shared preferences, so later calls with that id return
 * without showing anything.
 */
public class FancyShowCaseView {
  private static final String PREFS = "FancyShowCaseViewPrefs";
  private final Activity activity;
  private final String title;
  private final int titleStyle;
  private final int titleGravity;
  private final String showOnceId;

  private FancyShowCaseView(Builder builder) {
    activity = builder.activity;
    title = builder.title;
    titleStyle = builder.titleStyle;
    titleGravity = builder.titleGravity;
    showOnceId = builder.showOnceId;
  }

  public void show() {
    if (showOnceId != null && activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(showOnceId, false)) {
      return;
    }
    ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
    FrameLayout overlay = new FrameLayout(activity);
    overlay.setBackgroundColor(Color.argb(0xcc, 0, 0, 0));
    TextView text = new TextView(activity);
    if (titleStyle != 0) {
      text.setTextAppearance(titleStyle);
    }
    text.setTextColor(Color.WHITE);
    text.setText(title);
    overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, titleGravity == 0 ? Gravity.CENTER : titleGravity));
    overlay.setOnClickListener(v -> root.removeView(overlay));
    root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    if (showOnceId != null) {
      activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(showOnceId, true).apply();
    }
  }

  public static class Builder {
    private final Activity activity;
    private String title;
    private int titleStyle;
    private int titleGravity;
    private String showOnceId;

    public Builder(Activity activity) {
      this.activity = activity;
    }

    /**
     * The view is ignored in this stub, so the overlay has no highlight around it, unlike the
     * library, which cuts a focus shape around the view.
     */
    public Builder focusOn(View view) {
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder titleStyle(int style, int titleGravity) {
      this.titleStyle = style;
      this.titleGravity = titleGravity;
      return this;
    }

    public Builder showOnce(String id) {
      this.showOnceId = id;
      return this;
    }

    public FancyShowCaseView build() {
      return new FancyShowCaseView(this);
    }
  }
}
