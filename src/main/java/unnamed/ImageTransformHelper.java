package unnamed;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Turns a bitmap transformation into the options ImageLoader applies.
 */
public class ImageTransformHelper {

  public static BitmapTransformation wrap(BitmapTransformation transformation) {
    return transformation;
  }
}
