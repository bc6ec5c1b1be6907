/*
 * Builds one picture request per call chain and shows the result in an ImageView. The source,
 * placeholder, error picture and transform are stored on the instance, and then into() hands the
 * work to a shared two-thread pool. There the source is decoded with downsampling, the transform
 * is applied, and the result is posted back to the main looper. A tag token on the view makes sure
 * only the newest request for that view may set its image.
 */
package com.zalvatra.anzenbokusu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Logger;

/**
 * Loads pictures (file path, url, bytes or resource) into an ImageView: decoding and transforms
 * run on a background thread, the result is set on the main thread.
 */
public class ImageLoader {

  /**
   * Longest side a decoded bitmap may keep; larger sources are downsampled by powers of two until
   * both sides fit.
   */
  private static final int MAX_SIZE = 2048;
  private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  /**
   * Kept as the application context when one exists, so a request still running never holds on to
   * an activity.
   */
  private final Context context;
  /**
   * Byte array, Integer resource id or String path; decode() picks its branch by this runtime type
   * and yields null for anything else.
   */
  private Object source;
  private int placeholderRes;
  private int errorRes;
  private BitmapTransformation transformation;
  private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
  private boolean skipMemoryCache;

  private ImageLoader(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext()
        : context;
  }

  public static ImageLoader with(Context context) {
    return new ImageLoader(context);
  }

  public static ImageLoader with(Fragment fragment) {
    return new ImageLoader(fragment.getContext());
  }

  public static ImageLoader withActivity(Activity activity) {
    return with(activity);
  }

  public static ImageLoader withContext(Context context) {
    return with(context);
  }

  /** A file path, "file://" path or http(s) url. */
  public ImageLoader load(String path) {
    source = path;
    return this;
  }

  public ImageLoader load(byte[] data) {
    source = data;
    return this;
  }

  public ImageLoader load(int resId) {
    source = resId;
    return this;
  }

  public ImageLoader loadUrl(String url) {
    return load(url);
  }

  public ImageLoader loadResource(int resId) {
    return load(resId);
  }

  public ImageLoader placeholder(int resId) {
    placeholderRes = resId;
    return this;
  }

  public ImageLoader error(int resId) {
    errorRes = resId;
    return this;
  }

  public ImageLoader transform(BitmapTransformation transformation) {
    this.transformation = transformation;
    return this;
  }

  public ImageLoader apply(BitmapTransformation transformation) {
    return transform(transformation);
  }

  public ImageLoader diskCacheStrategy(DiskCacheStrategy strategy) {
    diskCacheStrategy = strategy;
    return this;
  }

  public ImageLoader skipMemoryCache(boolean skip) {
    skipMemoryCache = skip;
    return this;
  }

  public void into(final ImageView view) {
    if (view == null) {
      return;
    }
    if (placeholderRes != 0) {
      view.setImageDrawable(drawable(placeholderRes));
    }
    // The source is read now, so a later load() on this builder does not change a request already
    // queued.
    final Object src = source;
    // A fresh object for every call; any later into() on the same view replaces the tag, and this
    // result is then dropped.
    final Object token = new Object();
    view.setTag(token);
    // Width and height are read before layout can change them and passed to the transform; a view
    // not yet laid out gives 0.
    final int w = view.getWidth();
    final int h = view.getHeight();
    EXECUTOR.execute(() -> {
      Bitmap bitmap = null;
      try {
        bitmap = decode(src);
        if (bitmap != null && transformation != null) {
          bitmap = transformation.transform(bitmap, w, h);
        }
      } catch (Throwable e) {
        Logger.e("image load failed: " + e);
      }
      final Bitmap result = bitmap;
      // ImageView must be touched on the main thread, so only decoding runs on the pool.
      MAIN.post(() -> {
        if (view.getTag() != token) {
          return; // the view was rebound to another request
        }
        // A null result falls back to the resource id itself when no transform is set, else to the
        // error picture, else leaves the placeholder.
        if (result != null) {
          view.setImageBitmap(result);
        } else if (src instanceof Integer && transformation == null) {
          // not a bitmap resource (color, vector): shown as is
          view.setImageResource((Integer) src);
        } else if (errorRes != 0) {
          view.setImageDrawable(drawable(errorRes));
        }
      });
    });
  }

  /**
   * A bad id gives null, which clears the view rather than throwing.
   */
  private Drawable drawable(int resId) {
    try {
      return context.getDrawable(resId);
    } catch (Exception e) {
      return null;
    }
  }

  private Bitmap decode(Object src) throws Exception {
    // The first pass with inJustDecodeBounds reads only the size into bounds; the second decodes
    // the pixels with the sample size derived from it.
    BitmapFactory.Options bounds = new BitmapFactory.Options();
    bounds.inJustDecodeBounds = true;
    if (src instanceof byte[]) {
      byte[] data = (byte[]) src;
      BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
      return BitmapFactory.decodeByteArray(data, 0, data.length, sampled(bounds));
    }
    if (src instanceof Integer) {
      int res = (Integer) src;
      BitmapFactory.decodeResource(context.getResources(), res, bounds);
      return BitmapFactory.decodeResource(context.getResources(), res, sampled(bounds));
    }
    if (src instanceof String) {
      String path = (String) src;
      if (path.startsWith("http://") || path.startsWith("https://")) {
        // Remote images are streamed and decoded in one pass, without the bounds check, so they
        // are not downsampled.
        try (InputStream in = new URL(path).openStream()) {
          return BitmapFactory.decodeStream(in);
        }
      }
      if (path.startsWith("file://")) {
        path = path.substring("file://".length());
      }
      BitmapFactory.decodeFile(path, bounds);
      return BitmapFactory.decodeFile(path, sampled(bounds));
    }
    return null;
  }

  private static BitmapFactory.Options sampled(BitmapFactory.Options bounds) {
    BitmapFactory.Options opts = new BitmapFactory.Options();
    int sample = 1;
    // Example: 5000x3000 gives sample 2 (2500 still too wide), then 4 (1250x750 fits). If the
    // bounds pass failed, the sizes are -1 and the sample stays 1.
    while (bounds.outWidth / sample > MAX_SIZE || bounds.outHeight / sample > MAX_SIZE) {
      sample *= 2;
    }
    opts.inSampleSize = sample;
    return opts;
  }
}
