// Stand-in for androidx.dynamicanimation.animation.SpringAnimation: moves a property with a spring.
package androidx.dynamicanimation.animation;

public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
  private SpringForce mSpring;
  private float mPendingPosition = Float.NaN;

  public <K> SpringAnimation(K object, FloatPropertyCompat<K> property) {
    super(object, property);
  }

  public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
    super(object, property);
    mSpring = new SpringForce(finalPosition);
  }

  public SpringForce getSpring() {
    // The library returns null here until a spring is set; this stub creates a default one.
    if (mSpring == null) {
      mSpring = new SpringForce();
    }
    return mSpring;
  }

  public SpringAnimation setSpring(SpringForce force) {
    mSpring = force;
    return this;
  }

  @Override
  public void start() {
    SpringForce spring = getSpring();
    if (spring.getFinalPosition() == Float.MAX_VALUE) {
      throw new UnsupportedOperationException("Final position of the spring must be set before the animation starts");
    }
    super.start();
  }

  public void animateToFinalPosition(float finalPosition) {
    if (isRunning()) {
      mPendingPosition = finalPosition;
    } else {
      getSpring().setFinalPosition(finalPosition);
      start();
    }
  }

  public boolean canSkipToEnd() {
    return getSpring().getDampingRatio() > 0;
  }

  public void skipToEnd() {
    // The library ends on the next frame, uncanceled; here end listeners get canceled true.
    if (isRunning()) {
      mValue = getSpring().getFinalPosition();
      mVelocity = 0;
      mProperty.setValue(mTarget, mValue);
      cancel();
    }
  }

  @Override
  boolean updateValueAndVelocity(long deltaMs) {
    if (!Float.isNaN(mPendingPosition)) {
      getSpring().setFinalPosition(mPendingPosition);
      mPendingPosition = Float.NaN;
    }
    float[] next = mSpring.step(mValue, mVelocity, deltaMs / 1000f);
    mValue = next[0];
    mVelocity = next[1];
    if (mSpring.isAtEquilibrium(mValue, mVelocity, mMinVisibleChange)) {
      mValue = mSpring.getFinalPosition();
      mVelocity = 0;
      return true;
    }
    return false;
  }
}
