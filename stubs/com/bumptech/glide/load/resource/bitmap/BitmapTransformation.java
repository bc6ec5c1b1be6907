// Stand-in for Glide's BitmapTransformation: a bitmap-to-bitmap step applied after decoding.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {

  /** outWidth/outHeight: the target view's size, 0 when not yet laid out. */
  public abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
