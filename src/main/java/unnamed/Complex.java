/*
 * Represents a complex number as a mutable pair of doubles, with static arithmetic, elementary and
 * special functions that build a new result from their operands. Most functions are built from
 * add, multiply, divide, exp and log, with abs and arg supplying modulus and angle. Special inputs
 * such as a zero divisor, a zero base or infinite arguments are answered before the general
 * formula runs. A status code and an optional display text travel with a result: max, min and
 * absReal mark non-real input with status 3, and toString either returns the stored text or builds
 * one from EvalResult's current base and precision and keeps it in that text.
 */
package unnamed;

import android.text.TextUtils;

public class Complex { // Complex number
    public double real = 0.0; // Real part
    public double imag = 0.0; // Imaginary part
    /**
     * Set through withStatus; max, min and absReal set it to 3 when an operand has a nonzero
     * imaginary part.
     */
    public int status = 0; // Status
    /**
     * Shared instances; pow and gamma can hand back INFINITY itself rather than a new object.
     */
    public static Complex E = new Complex(Math.E);
    public static Complex PI = new Complex(Math.PI);
    public static Complex I = new Complex(0, 1);
    public static Complex INFINITY = new Complex(Double.POSITIVE_INFINITY);
    /**
     * Filled by divide for a zero divisor, by the boolean and String constructors, and by toString
     * on its first call.
     */
    private String text = ""; // When not empty, toString() returns this text as is
    public Complex(double r, double i){
        real = r;
        imag = i;
    }
    public Complex(double r){
        real = r;
        imag = 0;
    }
    public static Complex add(Complex v1, Complex v2){
        return new Complex(v1.real + v2.real, v1.imag + v2.imag);
    }
    public static Complex subtract(Complex v1, Complex v2){
        return new Complex(v1.real - v2.real, v1.imag - v2.imag);
    }
    public static Complex negate(Complex v){
        return new Complex(-v.real, -v.imag);
    }
    public static Complex multiply(Complex v1, Complex v2){
        return new Complex((v1.real*v2.real)-(v1.imag*v2.imag), (v1.real*v2.imag)+(v1.imag*v2.real));
    }
    /**
     * Scales the divisor to a unit vector first: with d = |v2|, the result is v1 times the
     * conjugate of v2/d, divided by d, so no product is formed from |v2| squared. Example
     * (1+2i)/(3+4i): d=5, ratios 0.6 and 0.8, real (0.6+1.6)/5 = 0.44, imaginary (1.2-0.8)/5 =
     * 0.08.
     */
    public static Complex divide(Complex v1, Complex v2){
        final double real1 = v1.abs().real;
        final double real2 = v2.abs().real;
        // Any zero-modulus divisor gives positive infinity whatever the dividend, tagged so that
        // toString prints divide_by_0 instead of a number.
        if (real2 == 0){
            final Complex inf = new Complex(Double.POSITIVE_INFINITY);
            inf.setText("divide_by_0");
            return inf; // 1/0 = INFINITY
        }
        else if (Double.isInfinite(real2) && isFinite(real1)) return new Complex(0.0f); // 1/INFINITY = 0 whereat 1 is a number
        final double realUnitRatio = v2.real / real2;
        final double imagUnitRatio = v2.imag / real2;
        return new Complex(((v1.real*realUnitRatio)+(v1.imag*imagUnitRatio))/real2, ((v1.imag*realUnitRatio)-(v1.real*imagUnitRatio))/real2);
    }
    /**
     * Half-angle form: with r = |v| and c = v.real/r, the real part is sqrt(r)*sqrt((1+c)/2) and
     * the imaginary part sqrt(r)*sqrt((1-c)/2), signed like v.imag. Example sqrt(-4): r=4, c=-1,
     * giving 0+2i.
     */
    public static Complex sqrt(Complex v){
        final double r = v.abs().real;
        // Returning early keeps v.real/r from becoming 0/0.
        if (r == 0){
            return new Complex(0.0);
        }
        final double sqrt1 = Math.sqrt((1.0 - v.real/r)/2.0);
        final double sqrt2 = Math.sqrt((1.0 + v.real/r)/2.0);
        return new Complex ((v.imag < 0)? (sqrt2*Math.sqrt(r)) : (sqrt2*Math.sqrt(r)), ((v.imag < 0)? (-sqrt1*Math.sqrt(r)) : (sqrt1*Math.sqrt(r))));
    }
    /**
     * Principal logarithm ln|v| + i*arg(v); for zero, arg gives NaN, so the imaginary part is NaN.
     */
    public static Complex log(Complex v){
        return new Complex(Math.log(v.abs().real), v.arg().real);
    }
    public static Complex exp(Complex v){
        // Math.exp gives 0 here, but 0 times the cosine of an infinite or NaN imaginary part would
        // be NaN, so this case returns 0 outright.
        if (v.real == Double.NEGATIVE_INFINITY) return new Complex(0.0);
        final double rExp = Math.exp(v.real);
        return new Complex(rExp*Math.cos(v.imag), rExp*Math.sin(v.imag));
    }
    /**
     * A zero base with positive real exponent gives 0, a negative real exponent gives INFINITY,
     * and any other exponent gives the all-NaN value. Otherwise exp(v2*log v1), e.g. i^2 =
     * exp(2*(i*pi/2)) = exp(i*pi), about -1.
     */
    public static Complex pow(Complex v1, Complex v2){
        if ((v1.real == 0) && (v1.imag == 0)){
            if (v2.real > 0) return new Complex(0.0);
            else if ((v2.real < 0) && (v2.imag == 0)) return INFINITY;
            else return new Complex();
        }
        else if ((v1.abs().real < 1.0f) && (v2.real == Double.POSITIVE_INFINITY)) return new Complex(0.0); // abs(x) < 1 and y = INFINITY => x^y = 0
        else if ((v1.abs().real > 1.0f) && (v2.real == Double.NEGATIVE_INFINITY)) return new Complex(0.0); // abs(x) > 1 and y = - INFINITY => x^y = 0
        else return exp(multiply(v2, log(v1))); // (x,y)^(c,d) = exp(log(x,y) * (c,d))
    }
    /**
     * sin(x+iy) = sin x cosh y + i cos x sinh y, with cosh and sinh built from e^y and e^-y.
     */
    public static Complex sin(Complex v1){
        final double v1rExp = Math.exp(v1.imag),
                v1_rExp = Math.exp(-v1.imag);
        return new Complex((v1rExp + v1_rExp) * Math.sin(v1.real)/2.0,
                            (v1rExp - v1_rExp) * Math.cos(v1.real)/2.0);
    }
    public static Complex sinh(Complex v){
        // sinh z = (e^z - e^-z) / 2
        return divide(subtract(exp(v), exp(negate(v))), new Complex(2));
    }
    /**
     * cos(x+iy) = cos x cosh y - i sin x sinh y, from the same two exponentials.
     */
    public static Complex cos(Complex v1){
        final double v1rExp = Math.exp(v1.imag),
                v1_rExp = Math.exp(-v1.imag);
        return new Complex((v1rExp + v1_rExp) * Math.cos(v1.real)/2.0,
                (v1_rExp - v1rExp) * Math.sin(v1.real)/2.0);
    }
    /**
     * tan(x+iy) = (sin 2x + i sinh 2y)/(cos 2x + cosh 2y); im holds sinh 2y and dn holds cosh 2y.
     */
    public static Complex tan(Complex v1){
        final double real2 = 2.0*v1.real, imag2 = 2.0*v1.imag;
        final double v1rExp = Math.exp(imag2),
                v1_rExp = Math.exp(-imag2);
        final double im = (v1rExp - v1_rExp)/2.0;
        final double dn = (v1rExp + v1_rExp)/2.0;
        // Math.exp overflows once |2*imag| passes about 709.78, leaving dn infinite and the
        // general quotient NaN.
        if (Double.isInfinite(dn)){
            return new Complex (0.0,((v1.imag > 0)? 1.0 : -1.0)); // tan tends to i or -i for large |imag|
        }
        else return new Complex(Math.sin(real2)/(Math.cos(real2) + dn), im/(Math.cos(real2) + dn));
    }
    /**
     * Uses atan z = (i/2)(log(1-iz) - log(1+iz)) split into parts: half the difference of two
     * arguments and half the difference of two log moduli. Example z=1: minus = 1+i, plus = 1-i,
     * real part (pi/4+pi/4)/2 = pi/4, imaginary part 0.
     */
    public static Complex atan(Complex v){
        // For an infinite real part both log moduli are infinite and their difference would be
        // NaN.
        if (v.real == Double.POSITIVE_INFINITY) return new Complex(Math.PI/2.0);  // limit atan(x) x --> inf is Pi/2
        else if (v.real == Double.NEGATIVE_INFINITY) return new Complex(-Math.PI/2.0); // limit atan(x) x --> -inf is -Pi/2
        else {
            final Complex minus = new Complex(1.0 - v.imag, v.real), // -i * (I - z)
                    plus = new Complex(v.imag + 1.0, -v.real); // -i * (I + z)
            final double arg1 = minus.arg().real,
                    arg2 = plus.arg().real,
                    ln1 = Math.log(plus.abs().real), // log ||I + z||
                    ln2 = Math.log(minus.abs().real); // log ||I - z||
            return new Complex((arg1 - arg2) / 2.0, (ln1 - ln2) / 2.0);
        }
    }
    /**
     * asin z = -i*log(iz + sqrt(1 - z^2)); asin(0) gives log 1 = 0.
     */
    public static Complex asin(Complex v){
        final Complex tmp = Complex.add(Complex.multiply(v, I), Complex.sqrt(Complex.subtract(new Complex(1), Complex.multiply(v, v))));
        return Complex.multiply(new Complex(0, -1), Complex.log(tmp));
    }
    /**
     * acos z = -i*log(z + sqrt(z^2 - 1)), using the principal square root and logarithm.
     */
    public static Complex acos(Complex v){
        final Complex tmp = Complex.add(v, Complex.sqrt(Complex.subtract(Complex.multiply(v, v), new Complex(1))));
        return Complex.multiply(new Complex(0, -1), Complex.log(tmp));
    }
    /**
     * Principal root through pow, so cbrt(-8) is 1+1.732i, not -2.
     */
    public static Complex cbrt(Complex v){
        return pow(v, divide(new Complex(1), new Complex(3)));
    }
    /**
     * Defined only for real operands; otherwise the all-NaN value with status 3.
     */
    public static Complex max(Complex v1, Complex v2){
        if (v1.imag != 0 || v2.imag != 0)
            return new Complex().withStatus(3);
        return new Complex(Math.max(v1.real, v2.real));
    }
    public static Complex min(Complex v1, Complex v2){
        if (v1.imag != 0 || v2.imag != 0)
            return new Complex().withStatus(3);
        return new Complex(Math.min(v1.real, v2.real));
    }
    /**
     * log base b of x as log x / log b; base 1 gives a zero divisor and hence the divide_by_0
     * infinity.
     */
    public static Complex logBase(Complex v1/*base*/, Complex v2)
    {
        return divide(log(v2), log(v1));
    }
    public static Complex log10(Complex v){
        return divide(log(v), log(new Complex(10)));
    }
    /**
     * Terms of the Lanczos branch of gamma, which adds each coefficient over (z+i) and uses t = z
     * - 1 + 7.5.
     */
    private static double[] LANCZOS_COEFFICIENTS = {
            676.5203681218851,
            -1259.1392167224028,
            771.32342877765313,
            -176.61502916214059,
            12.507343278686905,
            -0.13857109526572012,
            9.9843695780195716e-6,
            1.5056327351493116e-7
    };
    public static boolean isFinite(double v1){
        return !Double.isNaN(v1) && !Double.isInfinite(v1);
    }
    /**
     * Used by gamma near zero as c0 + c1*z + ... + c5*z^5 added to 1/z.
     */
    private static double[] SERIES_COEFFICIENTS = {-0.5772156649015329, 0.9890559953279725, 0.9074790760808862, 0.9817280868344002, 0.9819950689031453, 0.9931491146212761};
    public static Complex gamma(Complex v){
        Complex val;
        if ((v.real == Double.POSITIVE_INFINITY) && (v.imag == 0)) return INFINITY;
        else if (v.real < -310) {
            if (v.real == Double.NEGATIVE_INFINITY) {
                if (v.imag == 0) val = new Complex();
                else val = new Complex(0.0);
            }
            else if ((v.real == Math.floor(v.real)) && (v.imag == 0)) val = INFINITY;
            else val = new Complex(0.0);
        }
        else if (v.real<-.5)
        {
            // Shifts up by n = floor(-x)+1 so x+n lies in (0.5, 1.5], then divides by z+n-1 down
            // to z. For z=-2 the first divisor z+2 is zero, giving divide_by_0 infinity and ending
            // the loop.
            final int n=((int)Math.floor(-v.real))+1;
            val = gamma(new Complex(v.real+n, v.imag));
            for (int i=n-1; (i >= 0) && val.isComplexFinite(); i--)
                val = divide(val, new Complex(v.real+i, v.imag));
        }
        else if (v.real > 142) {
            // Shifts down into (141, 142] and multiplies back by (z-1)...(z-n); for z=150, n=8
            // multiplies Gamma(142) by 149 down to 142. A zero base result skips the products, and
            // the loop stops once the product is not finite.
            final double double_n = Math.ceil(v.real-142);
            final long n = (long)double_n;
            val = gamma(new Complex(v.real-double_n, v.imag));
            if ((val.real != 0) || (val.imag != 0)) {
                for (long i=1; (i<=n) && val.isComplexFinite(); i++)
                    val = multiply(val, new Complex(v.real-i, v.imag));
            }
        }
        else if ((Math.abs(v.real)<0.001) && (Math.abs(v.imag) < 0.01)) {
            val = new Complex(0.0);
            // Horner evaluation: each pass multiplies by z before adding the next coefficient, so
            // c0 ends as the constant term.
            for (int i = SERIES_COEFFICIENTS.length - 1; i >= 0; i--) {
                val = Complex.multiply(val, v);
                val = new Complex(val.real+SERIES_COEFFICIENTS[i], val.imag);
            }
            val = Complex.add(val, divide(new Complex(1.0f), v));
        }
        else if (!(v.real<0.5) || !(Math.abs(v.imag)<=220)) {
            final Complex real1 = new Complex(v.real-1, v.imag); // z - 1
            val = new Complex(0.99999999999980993);
            for (int i=0; i < LANCZOS_COEFFICIENTS.length; i++) {
                val = add(val, divide(new Complex(LANCZOS_COEFFICIENTS[i]), new Complex(real1.real+i+1.0, real1.imag)));
            }
            final Complex t = new Complex(real1.real+LANCZOS_COEFFICIENTS.length-.5, real1.imag);
            final Complex power = exp(multiply(new Complex(real1.real+0.5, real1.imag), log(t))); // t^(z+0.5)
            val = multiply(multiply(exp(negate(t)), multiply(new Complex(Math.sqrt(2.0*Math.PI)), power)), val); // exp(-t) * sqrt(2pi) * t^(z+0.5) * series sum
        }
        else {
            // Reflection Gamma(z) = pi/(sin(pi z) Gamma(1-z)); 1-z has real part above 0.5, so the
            // recursion lands in the Lanczos branch.
            final Complex s = sin(multiply(PI, v)); // sin(pi*z)
            final Complex g =gamma(subtract(new Complex(1.0), v)); // gamma(1-z)
            val = divide(PI, multiply(s, g));
        }
        // An infinite real part with a non-finite imaginary part gets a NaN imaginary part, which
        // toString prints as a bare signed infinity.
        if (Double.isInfinite(val.real) && !isFinite(val.imag)) val.imag = Double.NaN;
        return val;
    }
    public boolean isRealNaN(){
        return Double.isNaN(real);
    }
    public boolean isNaN(){
        return !isFinite(real) || !Double.isNaN(imag);
    }
    public boolean isComplexFinite(){
        return isFinite(real) && isFinite(imag);
    }
    /**
     * Checks for infinity before squaring so that an infinite part paired with NaN still gives
     * infinity.
     */
    public double normSquared() {
        if (Double.isInfinite(real) || Double.isInfinite(imag))
            return Double.POSITIVE_INFINITY;
        return real * real + imag * imag;
    }
    /**
     * Math.hypot avoids overflow in squaring; callers read the modulus from the result's real
     * part.
     */
    public Complex abs() {
        return new Complex(Math.hypot(real, imag));
    }
    public Complex absReal(){
        if (imag != 0)
            return new Complex().withStatus(3);
        return new Complex(Math.abs(real));
    }
    /**
     * Writes 0.0 into this instance's imag when it is -0.0, so atan2 gives pi instead of -pi on
     * the negative real axis; zero gives NaN.
     */
    public Complex arg() {
        if ((imag == 0.0) && (1/imag == Double.NEGATIVE_INFINITY)) imag = 0.0; // normalize -0.0 to 0.0
        return ((real==0.0) && (imag==0.0))? new Complex(Double.NaN) : new Complex(Math.atan2(imag, real));
    }

    /**
     * At base 10 and maximum precision uses Double.toString; otherwise CharClassifier formats in
     * EvalResult's base and precision.
     */
    private static String formatPart(double value){
        if (Double.isNaN(value)) return "nan";
        else if (Double.isInfinite(value)) return (value > 0)? "\u221E" : "-\u221E";
        else if ((EvalResult.base == 10) && (EvalResult.precision == EvalResult.MAX_PRECISION)) return Double.toString(value);
        else return CharClassifier.format(value, EvalResult.base, EvalResult.precision);
    }

    /**
     * eps = base^-precision below maximum precision, else 0; parts no larger than eps are omitted
     * and an imaginary part within eps of 1 in size prints as a bare i. Example eps=0.001 and
     * 0.0004-3i: the real part is dropped and only the minus sign, the 3 and i are written.
     */
    @Override public String toString(){
        // The built string is kept in text, so later calls return it even if EvalResult's base or
        // precision has changed.
        if (!TextUtils.isEmpty(text)) return text;
        final double eps;
        if (EvalResult.precision < EvalResult.MAX_PRECISION)
             eps = Math.pow(EvalResult.base, -EvalResult.precision);
        else
            eps = 0;
        if (Double.isNaN(imag) && Double.isInfinite(real)) text = (real > 0)? "\u221E" : "-\u221E";
        else if(Math.abs(real)>eps || Double.isNaN(imag)){
            text+=formatPart(real);
            if(!isFinite(imag)){
                // A negative infinity already carries its sign from formatPart, so only the other
                // cases get a plus; a NaN part prints as +nan*i.
                text+=(imag < 0)? "" : "+";
                text+=formatPart(imag) + "*i";
            }
            else if(Math.abs(imag)>eps){
                text+=imag>0?"+":"-";
                if(Math.abs(Math.abs(imag)-1)>eps) text+=formatPart(Math.abs(imag));
                text+="i";
            }
        }
        else{
            if(!isFinite(imag)){
                text+=formatPart(imag) + "*i";
            }
            else if(Math.abs(imag)>eps){
                text+=imag>0?"":"-";
                if(Math.abs(Math.abs(imag)-1)>eps) text+=formatPart(Math.abs(imag));
                text+="i";
            }
            else
                text+="0";
        }
        return text;
    }
    public void setText(String text){
        this.text = text;
    }
    public Complex withStatus(int status){
        this.status = status;
        return this;
    }
    /**
     * Computes as 1 or 0 but prints as true or false.
     */
    public Complex(boolean b){
        real = b? 1.0 : 0.0;
        imag = 0.0;
        text = b? "true" : "false";
    }
    /**
     * Keeps the string for display; text that does not parse leaves the real part NaN.
     */
    public Complex(String text){
        this.text = text;
        try{
            this.real = Double.parseDouble(text);
        } catch (Exception e){
            this.real = Double.NaN;
        }
        this.imag = 0.0;
    }
    /**
     * The all-NaN value serves as the undefined result of pow, max, min, absReal and gamma.
     */
    public Complex(){
        real = Double.NaN;
        imag = Double.NaN;
    }
}
