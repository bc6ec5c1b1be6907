/*
 * Turns a bitmap or drawable into compressed bytes at quality 90 in the given format; null input
 * gives null. A drawable that already holds a bitmap is compressed directly. Any other drawable is
 * first drawn onto a new ARGB_8888 bitmap of its intrinsic size.
 */
package com.zalvatra.anzenbokusu.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap/drawable to compressed bytes (thumbnails and app icons stored in the database).
 */
public class BitmapUtil {

  public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Quality 90 applies to lossy formats such as JPEG; PNG ignores it.
    bitmap.compress(format, 90, out);
    return out.toByteArray();
  }

  public static byte[] bitmapToBytes(Drawable drawable, Bitmap.CompressFormat format) {
    if (drawable == null) {
      return null;
    }
    if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      return compressToBytes(((BitmapDrawable) drawable).getBitmap(), format);
    }
    // A drawable without an intrinsic size reports -1, so clamping keeps the bitmap at least 1×1
    // and createBitmap does not throw.
    int w = Math.max(1, drawable.getIntrinsicWidth());
    int h = Math.max(1, drawable.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    return compressToBytes(bitmap, format);
  }
}
