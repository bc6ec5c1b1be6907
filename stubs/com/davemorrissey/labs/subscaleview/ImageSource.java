// Stand-in for Subsampling Scale Image View's com.davemorrissey.labs.subscaleview.ImageSource:
// where an image comes from (a uri, a file path, a resource or a bitmap).
package com.davemorrissey.labs.subscaleview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Unlike the library's class, this one has no tiling, region or dimensions options; a source only
 * carries its uri, bitmap or resource id.
 */
public final class ImageSource {
  static final String FILE_SCHEME = "file:///";
  static final String ASSET_SCHEME = "file:///android_asset/";

  private final Uri uri;
  private final Bitmap bitmap;
  private final Integer resource;

  private ImageSource(Uri uri, Bitmap bitmap, Integer resource) {
    this.uri = uri;
    this.bitmap = bitmap;
    this.resource = resource;
  }

  public static ImageSource resource(int resId) {
    return new ImageSource(null, null, resId);
  }

  public static ImageSource asset(String assetName) {
    if (assetName == null) throw new NullPointerException("Asset name must not be null");
    return uri(ASSET_SCHEME + assetName);
  }

  /** A plain path without a scheme is taken as a file. */
  public static ImageSource uri(String uri) {
    if (uri == null) throw new NullPointerException("Uri must not be null");
    if (!uri.contains("://")) {
      if (uri.startsWith("/")) uri = uri.substring(1);
      uri = FILE_SCHEME + uri;
    }
    return new ImageSource(Uri.parse(uri), null, null);
  }

  public static ImageSource uri(Uri uri) {
    if (uri == null) throw new NullPointerException("Uri must not be null");
    return new ImageSource(uri, null, null);
  }

  public static ImageSource bitmap(Bitmap bitmap) {
    if (bitmap == null) throw new NullPointerException("Bitmap must not be null");
    return new ImageSource(null, bitmap, null);
  }

  public Uri getUri() {
    return uri;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public Integer getResource() {
    return resource;
  }
}
