/*
 * Measures its height from its width and the image size stored by setOriginalSize, which also asks
 * for a new layout.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// An image cell whose height keeps the proportion set by setOriginalSize (square until set).
public class RatioImageView extends ImageView {
  private int originalWidth;
  private int originalHeight;

  public RatioImageView(Context context) {
    super(context);
  }

  public RatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOriginalSize(int width, int height) {
    originalWidth = width;
    originalHeight = height;
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (originalWidth <= 0 || originalHeight <= 0) {
      // The width spec doubles as the height spec, so the height is measured under the width's
      // constraint.
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
      return;
    }
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // E.g. a 4000×3000 image in a 1080 px wide cell gets a height of 1080 * 3000 / 4000 = 810.
    setMeasuredDimension(width, width * originalHeight / originalWidth);
  }
}
