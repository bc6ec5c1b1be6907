// Stand-in for androidx.dynamicanimation.animation.FloatPropertyCompat: a named float property.
package androidx.dynamicanimation.animation;

/**
 * Lacks the library's createFloatPropertyCompat factory.
 */
public abstract class FloatPropertyCompat<T> {
  final String mPropertyName;

  public FloatPropertyCompat(String name) {
    mPropertyName = name;
  }

  public abstract float getValue(T object);

  public abstract void setValue(T object, float value);
}
