// Stand-in for androidx.core.app.ActivityOptionsCompat: wraps the platform ActivityOptions.
package androidx.core.app;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/**
 * Each factory wraps the platform ActivityOptions call of the same name. An instance made through
 * the protected constructor holds no options, so its toBundle gives null.
 */
public class ActivityOptionsCompat {
  private final ActivityOptions mOptions;

  protected ActivityOptionsCompat() {
    mOptions = null;
  }

  private ActivityOptionsCompat(ActivityOptions options) {
    mOptions = options;
  }

  public static ActivityOptionsCompat makeCustomAnimation(Context context, int enterResId, int exitResId) {
    return new ActivityOptionsCompat(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
  }

  public static ActivityOptionsCompat makeScaleUpAnimation(View source, int startX, int startY, int startWidth,
      int startHeight) {
    return new ActivityOptionsCompat(ActivityOptions.makeScaleUpAnimation(source, startX, startY, startWidth,
        startHeight));
  }

  public static ActivityOptionsCompat makeClipRevealAnimation(View source, int startX, int startY, int width,
      int height) {
    return new ActivityOptionsCompat(ActivityOptions.makeClipRevealAnimation(source, startX, startY, width, height));
  }

  public static ActivityOptionsCompat makeThumbnailScaleUpAnimation(View source, Bitmap thumbnail, int startX,
      int startY) {
    return new ActivityOptionsCompat(ActivityOptions.makeThumbnailScaleUpAnimation(source, thumbnail, startX, startY));
  }

  public static ActivityOptionsCompat makeSceneTransitionAnimation(Activity activity, View sharedElement,
      String sharedElementName) {
    return new ActivityOptionsCompat(ActivityOptions.makeSceneTransitionAnimation(activity, sharedElement,
        sharedElementName));
  }

  public static ActivityOptionsCompat makeBasic() {
    return new ActivityOptionsCompat(ActivityOptions.makeBasic());
  }

  public Bundle toBundle() {
    return mOptions != null ? mOptions.toBundle() : null;
  }
}
