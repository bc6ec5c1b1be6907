// Stand-in for chrisbanes PhotoView: an ImageView that fits its drawable, zooms by pinch or double
// tap (between minimum and maximum scale) and reports single taps on the photo.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
  private final Matrix baseMatrix = new Matrix();
  private final Matrix suppMatrix = new Matrix();
  private final Matrix drawMatrix = new Matrix();
  private final RectF rect = new RectF();
  private float minScale = 1f;
  private float midScale = 1.75f;
  private float maxScale = 3f;
  private boolean zoomable = true;
  private OnPhotoTapListener photoTapListener;
  private OnOutsidePhotoTapListener outsideTapListener;
  private OnClickListener clickListener;
  private GestureDetector gestures;
  private ScaleGestureDetector scaler;

  public PhotoView(Context context) {
    this(context, null);
  }

  public PhotoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    super.setScaleType(ScaleType.MATRIX);
    // No fling is detected, so a swipe stops where the finger lifts; the library flings the zoomed
    // image on.
    gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return onTap(e.getX(), e.getY());
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        if (!zoomable) return false;
        float scale = getScale();
        float target = scale < midScale ? midScale : scale < maxScale ? maxScale : minScale;
        // The scale jumps at once; the library animates the double-tap zoom.
        setScale(target, e.getX(), e.getY());
        return true;
      }

      // Panning is not held to the image's bounds, so the image can be dragged off screen; the
      // library stops it at the edges.
      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        suppMatrix.postTranslate(-dx, -dy);
        applyMatrix();
        return true;
      }
    });
    scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        if (!zoomable) return false;
        float factor = detector.getScaleFactor();
        float next = getScale() * factor;
        if (next < minScale) factor = minScale / getScale();
        if (next > maxScale) factor = maxScale / getScale();
        suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        applyMatrix();
        return true;
      }
    });
  }

  public void setOnPhotoTapListener(OnPhotoTapListener listener) {
    photoTapListener = listener;
  }

  public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
    outsideTapListener = listener;
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    clickListener = l;
    super.setOnClickListener(l);
  }

  public void setZoomable(boolean zoomable) {
    this.zoomable = zoomable;
    if (!zoomable) setScale(minScale);
  }

  public boolean isZoomable() {
    return zoomable;
  }

  public float getMinimumScale() {
    return minScale;
  }

  /**
   * No check here; the library throws IllegalArgumentException unless minimum is below medium and
   * medium below maximum.
   */
  public void setMinimumScale(float scale) {
    minScale = scale;
  }

  public float getMediumScale() {
    return midScale;
  }

  public void setMediumScale(float scale) {
    midScale = scale;
  }

  public float getMaximumScale() {
    return maxScale;
  }

  public void setMaximumScale(float scale) {
    maxScale = scale;
  }

  public float getScale() {
    float[] v = new float[9];
    suppMatrix.getValues(v);
    return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
  }

  public void setScale(float scale) {
    setScale(scale, getWidth() / 2f, getHeight() / 2f);
  }

  public void setScale(float scale, float focalX, float focalY) {
    // Out-of-range scales are clamped here, whereas the library throws IllegalArgumentException
    // for them.
    scale = Math.max(minScale, Math.min(maxScale, scale));
    suppMatrix.setScale(scale, scale, focalX, focalY);
    applyMatrix();
  }

  /** The drawable's bounds on screen, or null without a drawable. */
  public RectF getDisplayRect() {
    Drawable d = getDrawable();
    if (d == null) return null;
    rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
    drawMatrix.mapRect(rect);
    return rect;
  }

  /**
   * The argument is ignored and the drawable stays fit-centred; the library applies supported
   * scale types such as CENTER_CROP.
   */
  @Override
  public void setScaleType(ScaleType scaleType) {
    // The view always draws through its own matrix.
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    resetMatrix();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    resetMatrix();
  }

  @Override
  public void setImageURI(android.net.Uri uri) {
    super.setImageURI(uri);
    resetMatrix();
  }

  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    boolean changed = super.setFrame(l, t, r, b);
    if (changed) resetMatrix();
    return changed;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (getDrawable() == null) return super.onTouchEvent(event);
    scaler.onTouchEvent(event);
    if (!scaler.isInProgress()) gestures.onTouchEvent(event);
    return true;
  }

  private boolean onTap(float x, float y) {
    RectF display = getDisplayRect();
    if (display != null && display.contains(x, y)) {
      if (photoTapListener != null) {
        photoTapListener.onPhotoTap(this, (x - display.left) / display.width(), (y - display.top) / display.height());
        return true;
      }
    } else if (outsideTapListener != null) {
      outsideTapListener.onOutsidePhotoTap(this);
      return true;
    }
    if (clickListener != null) return performClick();
    return false;
  }

  private void resetMatrix() {
    if (baseMatrix == null) return; // called from ImageView's constructor
    Drawable d = getDrawable();
    baseMatrix.reset();
    suppMatrix.reset();
    if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
      baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
          new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }
    applyMatrix();
  }

  private void applyMatrix() {
    drawMatrix.set(baseMatrix);
    drawMatrix.postConcat(suppMatrix);
    setImageMatrix(drawMatrix);
  }
}
