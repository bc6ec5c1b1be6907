package unnamed;

// The result of evaluating (part of) an expression: a value, or a status with a message.
// Status 0 is a value or a notice, 1 an error, 2 cancelled, 3 undefined or not real, -1 a value
// that may not have converged. The output base and the number of digits shown are kept here.
public class EvalResult {
  /** Digits after the point at full precision: Complex then prints the plain double. */
  public static final int MAX_PRECISION = 16;
  /** Output base. */
  public static int base = 10;
  /** Digits shown after the point in the output base. */
  public static int precision = 10;

  public Complex value;
  private int status;
  private String message = "";
  private String warning = "";

  public EvalResult(int status) {
    this.status = status;
    this.value = new Complex();
  }

  public EvalResult(Complex value) {
    this.value = value;
    this.status = value.status;
  }

  /** Sets the output base and the default precision for it: as many digits as ten decimal ones. */
  public static void setBase(int newBase) {
    base = newBase;
    precision = (int) Math.floor(10 * Math.log(10) / Math.log(newBase));
  }

  public int status() {
    return status;
  }

  public boolean isError() {
    return status > 0;
  }

  public EvalResult withMessage(String message) {
    this.message = message;
    return this;
  }

  public EvalResult withWarning(String warning) {
    this.warning = warning;
    return this;
  }

  public EvalResult withValue(Complex value) {
    this.value = value;
    return this;
  }

  public String getMessage() {
    return message;
  }

  public String getWarning() {
    return warning;
  }
}
