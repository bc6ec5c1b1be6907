// Stand-in for androidx.cardview.widget.CardView: a FrameLayout with a rounded, elevated background.
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
  private final GradientDrawable mBackground = new GradientDrawable();
  private boolean mUseCompatPadding;
  private boolean mPreventCornerOverlap = true;

  public CardView(Context context) {
    this(context, null);
  }

  public CardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float density = context.getResources().getDisplayMetrics().density;
    mBackground.setColor(Color.WHITE);
    mBackground.setCornerRadius(2 * density);
    setBackground(mBackground);
    setElevation(2 * density);
    setClipToOutline(true);
  }

  public void setCardBackgroundColor(int color) {
    mBackground.setColor(color);
  }

  public void setCardBackgroundColor(ColorStateList color) {
    mBackground.setColor(color);
  }

  public ColorStateList getCardBackgroundColor() {
    return mBackground.getColor();
  }

  public void setRadius(float radius) {
    mBackground.setCornerRadius(radius);
  }

  public float getRadius() {
    return mBackground.getCornerRadius();
  }

  public void setCardElevation(float elevation) {
    setElevation(elevation);
  }

  public float getCardElevation() {
    return getElevation();
  }

  /**
   * The body is empty, so the value is dropped. androidx CardView stores it and uses it for the
   * shadow space that compat padding adds.
   */
  public void setMaxCardElevation(float maxElevation) {
  }

  public void setUseCompatPadding(boolean useCompatPadding) {
    // The flag is only stored. androidx CardView adds shadow padding when it is set; this stub
    // adds none.
    mUseCompatPadding = useCompatPadding;
  }

  public boolean getUseCompatPadding() {
    return mUseCompatPadding;
  }

  public void setPreventCornerOverlap(boolean preventCornerOverlap) {
    mPreventCornerOverlap = preventCornerOverlap;
  }

  public boolean getPreventCornerOverlap() {
    return mPreventCornerOverlap;
  }

  public void setContentPadding(int left, int top, int right, int bottom) {
    setPadding(left, top, right, bottom);
  }
}
