/*
 * Interpolates any two Numbers linearly as floats, for android property animations.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class NumberFloatEvaluator implements TypeEvaluator<Number> {
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startProperty = startValue.floatValue();
        // Example: fraction 0.25, start 10 and end 30 give 10 + 0.25 × 20 = 15. Fractions outside
        // 0 to 1 extrapolate past the ends.
        return startProperty + fraction * (endValue.floatValue() - startProperty);
    }
}
