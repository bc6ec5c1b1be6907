// Stand-in for com.google.android.material.appbar.CollapsingToolbarLayout: a FrameLayout holding a
// header and a toolbar, with a content scrim colour and a title.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {
  private Drawable mContentScrim;
  private Drawable mStatusBarScrim;
  private CharSequence mTitle;
  private boolean mTitleEnabled = true;
  private int mExpandedTitleColor = Color.WHITE;
  private int mCollapsedTitleColor = Color.WHITE;

  public CollapsingToolbarLayout(Context context) {
    this(context, null);
  }

  public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setContentScrimColor(int color) {
    setContentScrim(new ColorDrawable(color));
  }

  /**
   * The scrim is kept but never drawn; the library fades it in as the layout collapses.
   */
  public void setContentScrim(Drawable drawable) {
    mContentScrim = drawable;
    invalidate();
  }

  public Drawable getContentScrim() {
    return mContentScrim;
  }

  public void setStatusBarScrimColor(int color) {
    setStatusBarScrim(new ColorDrawable(color));
  }

  public void setStatusBarScrim(Drawable drawable) {
    mStatusBarScrim = drawable;
    invalidate();
  }

  public Drawable getStatusBarScrim() {
    return mStatusBarScrim;
  }

  /**
   * The title is not drawn, only used as content description; the library draws and collapses it.
   */
  public void setTitle(CharSequence title) {
    mTitle = title;
    setContentDescription(title);
  }

  public CharSequence getTitle() {
    return mTitleEnabled ? mTitle : null;
  }

  public void setTitleEnabled(boolean enabled) {
    mTitleEnabled = enabled;
  }

  public boolean isTitleEnabled() {
    return mTitleEnabled;
  }

  public void setExpandedTitleColor(int color) {
    mExpandedTitleColor = color;
  }

  public void setCollapsedTitleTextColor(int color) {
    mCollapsedTitleColor = color;
  }
}
