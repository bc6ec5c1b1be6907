// Stand-in for androidx.dynamicanimation.animation.DynamicAnimation: a physics animation of one float
// property, stepped once per frame on the main thread until it settles.
package androidx.dynamicanimation.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {
  public static final float MIN_VISIBLE_CHANGE_PIXELS = 1f;
  public static final float MIN_VISIBLE_CHANGE_ROTATION_DEGREES = 1f / 10f;
  public static final float MIN_VISIBLE_CHANGE_ALPHA = 1f / 256f;
  public static final float MIN_VISIBLE_CHANGE_SCALE = 1f / 500f;
  private static final long FRAME_MS = 16;

  public abstract static class ViewProperty extends FloatPropertyCompat<View> {
    private ViewProperty(String name) {
      super(name);
    }
  }

  public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX") {
    @Override public void setValue(View view, float value) { view.setTranslationX(value); }
    @Override public float getValue(View view) { return view.getTranslationX(); }
  };
  public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
    @Override public void setValue(View view, float value) { view.setTranslationY(value); }
    @Override public float getValue(View view) { return view.getTranslationY(); }
  };
  public static final ViewProperty TRANSLATION_Z = new ViewProperty("translationZ") {
    @Override public void setValue(View view, float value) { view.setTranslationZ(value); }
    @Override public float getValue(View view) { return view.getTranslationZ(); }
  };
  public static final ViewProperty SCALE_X = new ViewProperty("scaleX") {
    @Override public void setValue(View view, float value) { view.setScaleX(value); }
    @Override public float getValue(View view) { return view.getScaleX(); }
  };
  public static final ViewProperty SCALE_Y = new ViewProperty("scaleY") {
    @Override public void setValue(View view, float value) { view.setScaleY(value); }
    @Override public float getValue(View view) { return view.getScaleY(); }
  };
  public static final ViewProperty ROTATION = new ViewProperty("rotation") {
    @Override public void setValue(View view, float value) { view.setRotation(value); }
    @Override public float getValue(View view) { return view.getRotation(); }
  };
  public static final ViewProperty ROTATION_X = new ViewProperty("rotationX") {
    @Override public void setValue(View view, float value) { view.setRotationX(value); }
    @Override public float getValue(View view) { return view.getRotationX(); }
  };
  public static final ViewProperty ROTATION_Y = new ViewProperty("rotationY") {
    @Override public void setValue(View view, float value) { view.setRotationY(value); }
    @Override public float getValue(View view) { return view.getRotationY(); }
  };
  public static final ViewProperty X = new ViewProperty("x") {
    @Override public void setValue(View view, float value) { view.setX(value); }
    @Override public float getValue(View view) { return view.getX(); }
  };
  public static final ViewProperty Y = new ViewProperty("y") {
    @Override public void setValue(View view, float value) { view.setY(value); }
    @Override public float getValue(View view) { return view.getY(); }
  };
  public static final ViewProperty Z = new ViewProperty("z") {
    @Override public void setValue(View view, float value) { view.setZ(value); }
    @Override public float getValue(View view) { return view.getZ(); }
  };
  public static final ViewProperty ALPHA = new ViewProperty("alpha") {
    @Override public void setValue(View view, float value) { view.setAlpha(value); }
    @Override public float getValue(View view) { return view.getAlpha(); }
  };
  public static final ViewProperty SCROLL_X = new ViewProperty("scrollX") {
    @Override public void setValue(View view, float value) { view.setScrollX((int) value); }
    @Override public float getValue(View view) { return view.getScrollX(); }
  };
  public static final ViewProperty SCROLL_Y = new ViewProperty("scrollY") {
    @Override public void setValue(View view, float value) { view.setScrollY((int) value); }
    @Override public float getValue(View view) { return view.getScrollY(); }
  };

  public interface OnAnimationEndListener {
    void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
  }

  public interface OnAnimationUpdateListener {
    void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
  }

  final Object mTarget;
  final FloatPropertyCompat mProperty;
  float mValue;
  float mVelocity;
  boolean mStartValueSet;
  boolean mRunning;
  float mMinVisibleChange = MIN_VISIBLE_CHANGE_PIXELS;
  private long mLastFrameTime;
  /**
   * The library steps animations from display frame callbacks; this stub instead reposts a
   * Runnable to the main Handler every FRAME_MS, so frame timing follows the Handler delay.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  private final ArrayList<OnAnimationEndListener> mEndListeners = new ArrayList<>();
  private final ArrayList<OnAnimationUpdateListener> mUpdateListeners = new ArrayList<>();
  private final Runnable mFrame = new Runnable() {
    @Override
    public void run() {
      doFrame();
    }
  };

  <K> DynamicAnimation(K object, FloatPropertyCompat<K> property) {
    mTarget = object;
    mProperty = property;
    if (property == ROTATION || property == ROTATION_X || property == ROTATION_Y) {
      mMinVisibleChange = MIN_VISIBLE_CHANGE_ROTATION_DEGREES;
    } else if (property == ALPHA) {
      mMinVisibleChange = MIN_VISIBLE_CHANGE_ALPHA;
    } else if (property == SCALE_X || property == SCALE_Y) {
      mMinVisibleChange = MIN_VISIBLE_CHANGE_SCALE;
    }
  }

  @SuppressWarnings("unchecked")
  public T setStartValue(float startValue) {
    mValue = startValue;
    mStartValueSet = true;
    return (T) this;
  }

  @SuppressWarnings("unchecked")
  public T setStartVelocity(float startVelocity) {
    mVelocity = startVelocity;
    return (T) this;
  }

  @SuppressWarnings("unchecked")
  public T setMinimumVisibleChange(float minimumVisibleChange) {
    if (minimumVisibleChange <= 0) {
      throw new IllegalArgumentException("Minimum visible change must be positive.");
    }
    mMinVisibleChange = minimumVisibleChange;
    return (T) this;
  }

  public float getMinimumVisibleChange() {
    return mMinVisibleChange;
  }

  @SuppressWarnings("unchecked")
  public T addEndListener(OnAnimationEndListener listener) {
    if (!mEndListeners.contains(listener)) {
      mEndListeners.add(listener);
    }
    return (T) this;
  }

  public void removeEndListener(OnAnimationEndListener listener) {
    mEndListeners.remove(listener);
  }

  @SuppressWarnings("unchecked")
  public T addUpdateListener(OnAnimationUpdateListener listener) {
    if (!mUpdateListeners.contains(listener)) {
      mUpdateListeners.add(listener);
    }
    return (T) this;
  }

  public void removeUpdateListener(OnAnimationUpdateListener listener) {
    mUpdateListeners.remove(listener);
  }

  public boolean isRunning() {
    return mRunning;
  }

  @SuppressWarnings("unchecked")
  public void start() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new AndroidRuntimeException("Animations may only be started on the main thread");
    }
    if (mRunning) {
      return;
    }
    if (!mStartValueSet) {
      mValue = mProperty.getValue(mTarget);
    }
    mRunning = true;
    mLastFrameTime = SystemClock.uptimeMillis();
    mHandler.postDelayed(mFrame, FRAME_MS);
  }

  /**
   * The library throws AndroidRuntimeException when cancel is called off the main thread; this
   * stub has no thread check here.
   */
  public void cancel() {
    if (mRunning) {
      endAnimation(true);
    }
  }

  @SuppressWarnings("unchecked")
  private void doFrame() {
    if (!mRunning) {
      return;
    }
    long now = SystemClock.uptimeMillis();
    long delta = Math.max(1, now - mLastFrameTime);
    mLastFrameTime = now;
    boolean finished = updateValueAndVelocity(delta);
    // The library clamps the value between the animation's min and max values before setting it;
    // this stub has no such bounds and writes the stepped value as it is.
    mProperty.setValue(mTarget, mValue);
    for (OnAnimationUpdateListener l : new ArrayList<>(mUpdateListeners)) {
      l.onAnimationUpdate(this, mValue, mVelocity);
    }
    if (finished) {
      endAnimation(false);
    } else {
      mHandler.postDelayed(mFrame, FRAME_MS);
    }
  }

  private void endAnimation(boolean canceled) {
    mRunning = false;
    mStartValueSet = false;
    mHandler.removeCallbacks(mFrame);
    for (OnAnimationEndListener l : new ArrayList<>(mEndListeners)) {
      l.onAnimationEnd(this, canceled, mValue, mVelocity);
    }
  }

  /** Advances the value by deltaMs; returns true once the animation has settled. */
  abstract boolean updateValueAndVelocity(long deltaMs);

  static class AndroidRuntimeException extends android.util.AndroidRuntimeException {
    AndroidRuntimeException(String message) {
      super(message);
    }
  }
}
