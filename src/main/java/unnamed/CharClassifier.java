package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

// Character tests and number text for the calculator: numbers with the digits A-F are read as
// hexadecimal, and results are written in the output base.
public final class CharClassifier {
  private CharClassifier() {
  }

  /** A superscript digit, as in x². */
  public static boolean isDigit(char c) {
    return c == '\u00b9' || c == '\u00b2' || c == '\u00b3' || (c >= '\u2070' && c <= '\u2079');
  }

  /** Reads a hexadecimal number such as "1F" or "A.8"; anything else throws NumberFormatException. */
  public static double parseNumber(String text) {
    int point = text.indexOf('.');
    String whole = point < 0 ? text : text.substring(0, point);
    String fraction = point < 0 ? "" : text.substring(point + 1);
    if (whole.isEmpty() && fraction.isEmpty()) {
      throw new NumberFormatException(text);
    }
    double value = 0;
    for (char c : whole.toCharArray()) {
      value = value * 16 + hexDigit(c, text);
    }
    double scale = 1.0 / 16;
    for (char c : fraction.toCharArray()) {
      value += hexDigit(c, text) * scale;
      scale /= 16;
    }
    return value;
  }

  private static int hexDigit(char c, String text) {
    int digit = Character.digit(c, 16);
    if (digit < 0 || (c >= 'a' && c <= 'f')) {
      throw new NumberFormatException(text);
    }
    return digit;
  }

  /** Writes value in base with at most precision digits after the point, trailing zeros dropped. */
  public static String format(double value, int base, int precision) {
    if (base == 10) {
      BigDecimal rounded = new BigDecimal(value).setScale(precision, RoundingMode.HALF_UP).stripTrailingZeros();
      if (rounded.signum() == 0) {
        return "0";
      }
      return Math.abs(value) >= 1E16 ? rounded.toString() : rounded.toPlainString();
    }
    StringBuilder text = new StringBuilder(value < 0 ? "-" : "");
    double abs = Math.abs(value);
    double whole = Math.floor(abs);
    double fraction = abs - whole;
    String digits = whole < Long.MAX_VALUE ? Long.toString((long) whole, base) : Double.toString(whole);
    text.append(digits.toUpperCase());
    StringBuilder fractionDigits = new StringBuilder();
    for (int i = 0; i < precision && fraction > 0; i++) {
      fraction *= base;
      int digit = (int) Math.floor(fraction);
      fractionDigits.append(Character.toUpperCase(Character.forDigit(digit, base)));
      fraction -= digit;
    }
    int end = fractionDigits.length();
    while (end > 0 && fractionDigits.charAt(end - 1) == '0') {
      end--;
    }
    if (end > 0) {
      text.append('.').append(fractionDigits, 0, end);
    }
    return text.toString();
  }
}
