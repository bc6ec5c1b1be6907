/*
 * Turns a bitmap by a fixed angle for Glide, and returns the source itself when no turn is needed.
 */
package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rotates the decoded picture by the given degrees.
 */
public class RotateTransform extends BitmapTransformation {

  private final float degrees;

  public RotateTransform(float degrees) {
    this.degrees = degrees;
  }

  @Override
  public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
    // Any whole multiple of 360, such as 0, 360 or -720, leaves the picture as it was.
    if (degrees % 360 == 0) {
      return src;
    }
    Matrix m = new Matrix();
    m.postRotate(degrees);
    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
  }
}
