// Stand-in for Subsampling Scale Image View (com.davemorrissey.labs.subscaleview, AAR-only): decodes
// the image off the main thread (sampled down to the view's size), applies the EXIF or given
// orientation, draws it fitted in the view and zooms by pinch up to the maximum scale.
package com.davemorrissey.labs.subscaleview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubsamplingScaleImageView extends View {
  public static final int ORIENTATION_USE_EXIF = -1;
  public static final int ORIENTATION_0 = 0;
  public static final int ORIENTATION_90 = 90;
  public static final int ORIENTATION_180 = 180;
  public static final int ORIENTATION_270 = 270;

  private static final ExecutorService DECODER = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "ssiv-decoder");
    t.setDaemon(true);
    return t;
  });

  private final Handler main = new Handler(Looper.getMainLooper());
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final Matrix matrix = new Matrix();
  private int orientation = ORIENTATION_0;
  private int appliedOrientation;
  /**
   * Scales in this stub are relative to the fitted image, with 1 being the fitted size, so a max
   * of 2 means twice the fitted size; in the library, scale is the ratio of screen pixels to image
   * pixels, so 1 means one image pixel per screen pixel and getScale after loading gives the fit
   * scale.
   */
  private float maxScale = 2f;
  private float minScale = 1f;
  private float scale = 1f;
  private float focusX;
  private float focusY;
  private Bitmap bitmap;
  private boolean ready;
  private int loadId;
  private OnImageEventListener listener;
  private final ScaleGestureDetector scaler;

  public SubsamplingScaleImageView(Context context) {
    this(context, null);
  }

  public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector d) {
        scale = Math.max(minScale, Math.min(maxScale, scale * d.getScaleFactor()));
        focusX = d.getFocusX();
        focusY = d.getFocusY();
        invalidate();
        return true;
      }
    });
  }

  public void setOrientation(int orientation) {
    if (orientation != ORIENTATION_USE_EXIF && orientation != ORIENTATION_0 && orientation != ORIENTATION_90
        && orientation != ORIENTATION_180 && orientation != ORIENTATION_270) {
      throw new IllegalArgumentException("Invalid orientation: " + orientation);
    }
    this.orientation = orientation;
    invalidate();
  }

  public int getOrientation() {
    return orientation;
  }

  public int getAppliedOrientation() {
    return appliedOrientation;
  }

  public void setMaxScale(float maxScale) {
    this.maxScale = maxScale;
  }

  public float getMaxScale() {
    return maxScale;
  }

  public void setMinScale(float minScale) {
    this.minScale = minScale;
  }

  public float getScale() {
    return scale;
  }

  public void resetScaleAndCenter() {
    scale = 1f;
    invalidate();
  }

  public boolean isReady() {
    return ready;
  }

  public boolean isImageLoaded() {
    return bitmap != null;
  }

  public int getSWidth() {
    return bitmap == null ? 0 : rotated() ? bitmap.getHeight() : bitmap.getWidth();
  }

  public int getSHeight() {
    return bitmap == null ? 0 : rotated() ? bitmap.getWidth() : bitmap.getHeight();
  }

  public void setOnImageEventListener(OnImageEventListener listener) {
    this.listener = listener;
  }

  public void setImage(ImageSource source) {
    final int id = ++loadId;
    ready = false;
    bitmap = null;
    scale = 1f;
    invalidate();
    if (source.getBitmap() != null) {
      onDecoded(id, source.getBitmap(), orientation == ORIENTATION_USE_EXIF ? ORIENTATION_0 : orientation, null);
      return;
    }
    final Context context = getContext();
    final int reqW = getWidth() > 0 ? getWidth() : context.getResources().getDisplayMetrics().widthPixels;
    final int reqH = getHeight() > 0 ? getHeight() : context.getResources().getDisplayMetrics().heightPixels;
    final int wanted = orientation;
    DECODER.execute(() -> {
      Bitmap decoded = null;
      Exception error = null;
      int applied = wanted == ORIENTATION_USE_EXIF ? ORIENTATION_0 : wanted;
      try {
        decoded = decode(context, source, reqW, reqH);
        if (decoded == null) throw new RuntimeException("Image could not be decoded");
        if (wanted == ORIENTATION_USE_EXIF) applied = exifOrientation(context, source);
      } catch (Exception e) {
        error = e;
      }
      Bitmap result = decoded;
      Exception failure = error;
      int orient = applied;
      main.post(() -> onDecoded(id, result, orient, failure));
    });
  }

  public void recycle() {
    loadId++;
    bitmap = null;
    ready = false;
    invalidate();
  }

  private void onDecoded(int id, Bitmap result, int applied, Exception error) {
    if (id != loadId) return;
    if (error != null) {
      if (listener != null) listener.onImageLoadError(error);
      return;
    }
    bitmap = result;
    appliedOrientation = applied;
    // The library holds back ready and onReady until the view has a size; this stub sets them as
    // soon as decoding ends, even at zero width or height.
    ready = true;
    invalidate();
    if (listener != null) {
      listener.onReady();
      listener.onImageLoaded();
    }
  }

  private static Bitmap decode(Context context, ImageSource source, int reqW, int reqH) throws Exception {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inJustDecodeBounds = true;
    decodeInto(context, source, opts);
    int sample = 1;
    while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) sample *= 2;
    opts.inJustDecodeBounds = false;
    opts.inSampleSize = sample;
    return decodeInto(context, source, opts);
  }

  private static Bitmap decodeInto(Context context, ImageSource source, BitmapFactory.Options opts) throws Exception {
    if (source.getResource() != null) {
      return BitmapFactory.decodeResource(context.getResources(), source.getResource(), opts);
    }
    Uri uri = source.getUri();
    String s = uri.toString();
    if (s.startsWith(ImageSource.ASSET_SCHEME)) {
      try (InputStream in = context.getAssets().open(s.substring(ImageSource.ASSET_SCHEME.length()))) {
        return BitmapFactory.decodeStream(in, null, opts);
      }
    }
    if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
      return BitmapFactory.decodeFile(uri.getPath(), opts);
    }
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      return BitmapFactory.decodeStream(in, null, opts);
    }
  }

  private static int exifOrientation(Context context, ImageSource source) {
    Uri uri = source.getUri();
    // Content uris get 0 here; the library reads their orientation from the media store instead.
    if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        || uri.toString().startsWith(ImageSource.ASSET_SCHEME)) {
      return ORIENTATION_0;
    }
    try {
      int o = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      if (o == ExifInterface.ORIENTATION_ROTATE_90) return ORIENTATION_90;
      if (o == ExifInterface.ORIENTATION_ROTATE_180) return ORIENTATION_180;
      if (o == ExifInterface.ORIENTATION_ROTATE_270) return ORIENTATION_270;
    } catch (Exception e) {
      // unreadable EXIF: draw as decoded
    }
    return ORIENTATION_0;
  }

  private boolean rotated() {
    return appliedOrientation == ORIENTATION_90 || appliedOrientation == ORIENTATION_270;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only pinch zoom is handled: there is no one-finger pan, fling or double-tap zoom, all of
    // which the library enables by default.
    if (bitmap != null) scaler.onTouchEvent(event);
    if (scaler.isInProgress() || event.getPointerCount() > 1) return true;
    return super.onTouchEvent(event);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
    float sw = getSWidth();
    float sh = getSHeight();
    float fit = Math.min(getWidth() / sw, getHeight() / sh);
    matrix.reset();
    matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
    matrix.postRotate(appliedOrientation);
    matrix.postScale(fit, fit);
    matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
    if (scale != 1f) matrix.postScale(scale, scale, focusX, focusY);
    canvas.drawBitmap(bitmap, matrix, paint);
  }

  /**
   * This stub never calls onPreviewLoadError, onTileLoadError or onPreviewReleased; only onReady,
   * onImageLoaded and onImageLoadError fire.
   */
  public interface OnImageEventListener {
    void onReady();

    void onImageLoaded();

    void onPreviewLoadError(Exception e);

    void onImageLoadError(Exception e);

    void onTileLoadError(Exception e);

    void onPreviewReleased();
  }

  public static class DefaultOnImageEventListener implements OnImageEventListener {
    @Override public void onReady() { }
    @Override public void onImageLoaded() { }
    @Override public void onPreviewLoadError(Exception e) { }
    @Override public void onImageLoadError(Exception e) { }
    @Override public void onTileLoadError(Exception e) { }
    @Override public void onPreviewReleased() { }
  }
}
