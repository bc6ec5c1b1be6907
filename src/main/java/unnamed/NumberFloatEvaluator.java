package unnamed;

public class NumberFloatEvaluator implements FractionEvaluator<Number> {
    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float startProperty = startValue.floatValue();
        // Linear interpolation: fraction 0.25 from 10 to 30 gives 15.
        return startProperty + fraction * (endValue.floatValue() - startProperty);
    }
}
