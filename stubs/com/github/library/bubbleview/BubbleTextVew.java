// Stand-in for BubbleView's com.github.library.bubbleview.BubbleTextVew: a TextView drawn on a
// rounded bubble background.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class BubbleTextVew extends TextView {
  public BubbleTextVew(Context context) {
    this(context, null);
  }

  public BubbleTextVew(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Only a plain rounded rectangle is drawn, with no arrow, and none of the library's bubble
   * attributes are read.
   */
  public BubbleTextVew(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (getBackground() == null) {
      GradientDrawable bubble = new GradientDrawable();
      bubble.setCornerRadius(12 * getResources().getDisplayMetrics().density);
      bubble.setColor(0xFFE0E0E0);
      setBackground(bubble);
    }
  }

  public void setBubbleColor(int color) {
    if (getBackground() instanceof GradientDrawable) ((GradientDrawable) getBackground()).setColor(color);
  }
}
