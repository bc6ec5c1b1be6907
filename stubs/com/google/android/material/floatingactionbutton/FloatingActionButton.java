// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton: a round, raised
// ImageButton that can be shown and hidden, measuring 56 dp (40 dp mini) as the library's does.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
  public static final int SIZE_AUTO = -1;
  public static final int SIZE_NORMAL = 0;
  public static final int SIZE_MINI = 1;

  public abstract static class OnVisibilityChangedListener {
    public void onShown(FloatingActionButton fab) {
    }

    public void onHidden(FloatingActionButton fab) {
    }
  }

  private int mSize = SIZE_AUTO;

  public FloatingActionButton(Context context) {
    this(context, null);
  }

  public FloatingActionButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    GradientDrawable circle = new GradientDrawable();
    circle.setShape(GradientDrawable.OVAL);
    circle.setColor(Color.WHITE);
    setBackground(circle);
    if (getBackgroundTintList() == null) {
      // A fixed pink tint; the library's default comes from the theme's secondary colour.
      setBackgroundTintList(ColorStateList.valueOf(0xFFFF4081));
    }
    setElevation(6 * context.getResources().getDisplayMetrics().density);
    setScaleType(ScaleType.CENTER);
  }

  /** Square of the size's diameter, or less when the parent allows less, as the library measures. */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int size = Math.round((mSize == SIZE_MINI ? 40 : 56) * getResources().getDisplayMetrics().density);
    int side = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    setMeasuredDimension(side, side);
  }

  public void show() {
    show(null);
  }

  /**
   * Shown at once and the listener called straight away; the library animates and calls it when
   * the animation ends.
   */
  public void show(OnVisibilityChangedListener listener) {
    setVisibility(VISIBLE);
    setAlpha(1f);
    setScaleX(1f);
    setScaleY(1f);
    if (listener != null) {
      listener.onShown(this);
    }
  }

  public void hide() {
    hide(null);
  }

  public void hide(OnVisibilityChangedListener listener) {
    setVisibility(GONE);
    if (listener != null) {
      listener.onHidden(this);
    }
  }

  public boolean isOrWillBeShown() {
    return getVisibility() == VISIBLE;
  }

  public boolean isOrWillBeHidden() {
    return getVisibility() != VISIBLE;
  }

  public void setSize(int size) {
    mSize = size;
    requestLayout();
  }

  public int getSize() {
    return mSize;
  }

  /**
   * The ripple colour is ignored here.
   */
  public void setRippleColor(int color) {
  }

  public void setCompatElevation(float elevation) {
    setElevation(elevation);
  }
}
