/*
 * Draws a column of labels in equal-height cells and maps the vertical position of a touch to one
 * of them, calling the listener each time the touched cell changes. The chosen field holds the
 * current cell during a gesture and is reset when it ends.
 */
package com.zalvatra.anzenbokusu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// The letter index beside an app list: touching a letter reports it to the listener.
public class SideBar extends View {
  public interface OnTouchingLetterChangedListener {
    void onTouchingLetterChanged(String letter);
  }

  private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
      "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private OnTouchingLetterChangedListener listener;
  private int chosen = -1;

  public SideBar(Context context) {
    this(context, null);
  }

  public SideBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(Color.GRAY);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
  }

  public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
    this.listener = listener;
  }

  public void setResArrayId(int arrayId) {
    letters = getResources().getStringArray(arrayId);
    invalidate();
  }

  public void setTextColor(int color) {
    paint.setColor(color);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float cell = (float) getHeight() / letters.length;
    for (int i = 0; i < letters.length; i++) {
      // Centres each label in its cell: ascent is negative, so subtracting half of ascent plus
      // descent moves the baseline below the cell's middle by half the text height.
      canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // E.g. on a 540 px bar with 27 labels, a touch at y = 110 gives (int) (110 / 540 * 27) = 5,
    // the sixth label.
    int index = (int) (event.getY() / getHeight() * letters.length);
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      chosen = -1;
    } else if (index != chosen && index >= 0 && index < letters.length) {
      chosen = index;
      if (listener != null) {
        listener.onTouchingLetterChanged(letters[index]);
      }
    }
    return true;
  }
}
