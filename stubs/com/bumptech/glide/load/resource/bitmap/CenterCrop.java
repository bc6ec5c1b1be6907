// Stand-in for Glide's CenterCrop transformation: scales to fill the target and crops the middle.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class CenterCrop extends BitmapTransformation {

  @Override
  public Bitmap transform(Bitmap src, int outWidth, int outHeight) {
    int w = src.getWidth();
    int h = src.getHeight();
    if (outWidth <= 0 || outHeight <= 0) {
      // no target size yet: a centered square
      outWidth = outHeight = Math.min(w, h);
    }
    if (w == outWidth && h == outHeight) {
      return src;
    }
    float scale = Math.max(outWidth / (float) w, outHeight / (float) h);
    Matrix m = new Matrix();
    m.setScale(scale, scale);
    m.postTranslate((outWidth - w * scale) / 2f, (outHeight - h * scale) / 2f);
    Bitmap out = Bitmap.createBitmap(outWidth, outHeight,
        src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888);
    new Canvas(out).drawBitmap(src, m, new Paint(Paint.FILTER_BITMAP_FLAG));
    return out;
  }
}
