// Stand-in for androidx.dynamicanimation.animation.SpringForce: a damped spring toward a final position.
package androidx.dynamicanimation.animation;

public final class SpringForce {
  public static final float STIFFNESS_HIGH = 10_000f;
  public static final float STIFFNESS_MEDIUM = 1500f;
  public static final float STIFFNESS_LOW = 200f;
  public static final float STIFFNESS_VERY_LOW = 50f;
  public static final float DAMPING_RATIO_HIGH_BOUNCY = 0.2f;
  public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;
  public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;
  public static final float DAMPING_RATIO_NO_BOUNCY = 1f;

  private float mStiffness = STIFFNESS_MEDIUM;
  private float mDampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
  private float mFinalPosition = Float.MAX_VALUE;

  public SpringForce() {
  }

  public SpringForce(float finalPosition) {
    mFinalPosition = finalPosition;
  }

  public SpringForce setStiffness(float stiffness) {
    if (stiffness <= 0) {
      throw new IllegalArgumentException("Spring stiffness constant must be positive.");
    }
    mStiffness = stiffness;
    return this;
  }

  public float getStiffness() {
    return mStiffness;
  }

  public SpringForce setDampingRatio(float dampingRatio) {
    if (dampingRatio < 0) {
      throw new IllegalArgumentException("Damping ratio must be non-negative");
    }
    mDampingRatio = dampingRatio;
    return this;
  }

  public float getDampingRatio() {
    return mDampingRatio;
  }

  public SpringForce setFinalPosition(float finalPosition) {
    mFinalPosition = finalPosition;
    return this;
  }

  public float getFinalPosition() {
    return mFinalPosition;
  }

  /** Steps {value, velocity} by dt seconds (semi-implicit Euler in small sub-steps). */
  float[] step(float value, float velocity, float dt) {
    // The library solves the damped spring in closed form; this stub integrates numerically in
    // sub-steps of at most 2 ms, so its values differ slightly from the library's.
    int steps = Math.max(1, (int) Math.ceil(dt / 0.002f));
    float h = dt / steps;
    double damping = 2 * mDampingRatio * Math.sqrt(mStiffness);
    double x = value;
    double v = velocity;
    for (int i = 0; i < steps; i++) {
      double a = -mStiffness * (x - mFinalPosition) - damping * v;
      v += a * h;
      x += v * h;
    }
    return new float[] {(float) x, (float) v};
  }

  boolean isAtEquilibrium(float value, float velocity, float valueThreshold) {
    return Math.abs(velocity) < valueThreshold * 62.5f && Math.abs(value - mFinalPosition) < valueThreshold;
  }
}
