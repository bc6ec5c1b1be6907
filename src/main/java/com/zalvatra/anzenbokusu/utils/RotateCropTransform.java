/*
 * Chains the two Glide bitmap steps, rotating first and then center-cropping the result, so the
 * crop is cut from the turned picture; at 90 degrees a 400x300 source becomes 300x400 before it is
 * cropped to the target.
 */
package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Rotates the picture, then center-crops it to the target.
 */
public class RotateCropTransform extends BitmapTransformation {

  private final RotateTransform rotate;
  private final CenterCrop crop = new CenterCrop();

  public RotateCropTransform(float degrees) {
    rotate = new RotateTransform(degrees);
  }

  @Override
  public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
    return crop.transform(rotate.transform(src, outWidth, outHeight), outWidth, outHeight);
  }
}
