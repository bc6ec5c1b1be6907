// Stand-in for dinuscxj CircleProgressBar: a ProgressBar-like view drawing its progress as an arc
// shaded from the start colour to the end colour, with the percentage in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here, whereas the library's view extends ProgressBar, so ProgressBar-only methods
 * are not available on it.
 */
public class CircleProgressBar extends View {
  private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF oval = new RectF();
  private int progress;
  private int max = 100;
  private int startColor = 0xFF3F51B5;
  private int endColor = 0xFF3F51B5;

  public CircleProgressBar(Context context) {
    this(context, null);
  }

  public CircleProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Attributes go only to View, so the library's XML attributes for colours, stroke width and text
   * size have no effect and the values below always apply.
   */
  public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float density = getResources().getDisplayMetrics().density;
    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeWidth(4 * density);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    backPaint.setStyle(Paint.Style.STROKE);
    backPaint.setStrokeWidth(4 * density);
    backPaint.setColor(0x22000000);
    textPaint.setTextAlign(Paint.Align.CENTER);
    textPaint.setTextSize(12 * density);
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = Math.max(0, Math.min(progress, max));
    invalidate();
  }

  public int getMax() {
    return max;
  }

  public void setMax(int max) {
    this.max = Math.max(1, max);
    if (progress > this.max) progress = this.max;
    invalidate();
  }

  public int getProgressStartColor() {
    return startColor;
  }

  public void setProgressStartColor(int color) {
    startColor = color;
    invalidate();
  }

  public int getProgressEndColor() {
    return endColor;
  }

  public void setProgressEndColor(int color) {
    endColor = color;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float inset = arcPaint.getStrokeWidth();
    oval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
        getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
    arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), startColor, endColor));
    canvas.drawArc(oval, 0, 360, false, backPaint);
    canvas.drawArc(oval, -90, 360f * progress / max, false, arcPaint);
    textPaint.setColor(startColor);
    canvas.drawText(progress * 100 / max + "%", oval.centerX(),
        oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
  }
}
