// Stand-in for androidx.appcompat.app.ActionBar: wraps the platform action bar that the activity's
// window or its support Toolbar provides.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Unlike androidx, where ActionBar is abstract with a subclass per bar type, this stub is a
 * concrete class that passes each call straight to the wrapped platform action bar.
 */
public class ActionBar {
  public static final int DISPLAY_HOME_AS_UP = android.app.ActionBar.DISPLAY_HOME_AS_UP;
  public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;
  public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
  public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

  private final android.app.ActionBar mBar;

  ActionBar(android.app.ActionBar bar) {
    mBar = bar;
  }

  public void setTitle(CharSequence title) {
    mBar.setTitle(title);
  }

  public void setTitle(int resId) {
    mBar.setTitle(resId);
  }

  public CharSequence getTitle() {
    return mBar.getTitle();
  }

  public void setSubtitle(CharSequence subtitle) {
    mBar.setSubtitle(subtitle);
  }

  public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
    mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
  }

  public void setDisplayShowTitleEnabled(boolean showTitle) {
    mBar.setDisplayShowTitleEnabled(showTitle);
  }

  public void setDisplayShowHomeEnabled(boolean showHome) {
    mBar.setDisplayShowHomeEnabled(showHome);
  }

  public void setHomeButtonEnabled(boolean enabled) {
    mBar.setHomeButtonEnabled(enabled);
  }

  public void setHomeAsUpIndicator(int resId) {
    mBar.setHomeAsUpIndicator(resId);
  }

  public void setHomeAsUpIndicator(Drawable indicator) {
    mBar.setHomeAsUpIndicator(indicator);
  }

  public void setDisplayOptions(int options) {
    mBar.setDisplayOptions(options);
  }

  public int getDisplayOptions() {
    return mBar.getDisplayOptions();
  }

  public void setCustomView(View view) {
    mBar.setCustomView(view);
  }

  public void setElevation(float elevation) {
    mBar.setElevation(elevation);
  }

  public void show() {
    mBar.show();
  }

  public void hide() {
    mBar.hide();
  }

  public boolean isShowing() {
    return mBar.isShowing();
  }

  public int getHeight() {
    return mBar.getHeight();
  }
}
