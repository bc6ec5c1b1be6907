// Stand-in for MaterialEditText (com.rengwuxian.materialedittext, AAR-only): an EditText whose
// primary colour tints the underline while focused and whose floating-label colour tints the hint.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that switches its background tint to the primary colour while focused and uses the
 * hint colour as the floating-label colour; unlike the library, it draws no underline or floating
 * label of its own.
 */
public class MaterialEditText extends EditText {
  private int primaryColor;
  private boolean hasPrimaryColor;
  private ColorStateList baseTint;

  public MaterialEditText(Context context) {
    super(context);
  }

  public MaterialEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public int getPrimaryColor() {
    return primaryColor;
  }

  public void setPrimaryColor(int color) {
    primaryColor = color;
    hasPrimaryColor = true;
    setHighlightColor((color & 0x00FFFFFF) | 0x66000000);
    applyUnderlineTint();
  }

  public void setFloatingLabelTextColor(ColorStateList colors) {
    setHintTextColor(colors);
  }

  public void setFloatingLabelTextColor(int color) {
    setHintTextColor(color);
  }

  public int getCurrentFloatingLabelTextColor() {
    return getCurrentHintTextColor();
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
    super.onFocusChanged(focused, direction, previouslyFocusedRect);
    applyUnderlineTint();
  }

  private void applyUnderlineTint() {
    if (!hasPrimaryColor) return;
    if (baseTint == null) baseTint = getBackgroundTintList();
    setBackgroundTintList(isFocused() ? ColorStateList.valueOf(primaryColor) : baseTint);
  }
}
