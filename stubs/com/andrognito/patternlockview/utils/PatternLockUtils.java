// Stand-in for PatternLockView's com.andrognito.patternlockview.utils.PatternLockUtils: a pattern
// as the string of its dot ids (row * dotCount + column), and back.
package com.andrognito.patternlockview.utils;

import com.andrognito.patternlockview.PatternLockView;

import java.util.ArrayList;
import java.util.List;

public final class PatternLockUtils {
  private PatternLockUtils() {
  }

  public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
    if (pattern == null) return "";
    StringBuilder sb = new StringBuilder();
    for (PatternLockView.Dot dot : pattern) {
      sb.append(dot.getRow() * patternLockView.getDotCount() + dot.getColumn());
    }
    return sb.toString();
  }

  public static List<PatternLockView.Dot> stringToPattern(PatternLockView patternLockView, String string) {
    List<PatternLockView.Dot> result = new ArrayList<>();
    if (string == null) return result;
    int count = patternLockView.getDotCount();
    for (int i = 0; i < string.length(); i++) {
      int number = Character.getNumericValue(string.charAt(i));
      if (number < 0 || number >= count * count) continue;
      result.add(PatternLockView.Dot.of(number / count, number % count));
    }
    return result;
  }
}
