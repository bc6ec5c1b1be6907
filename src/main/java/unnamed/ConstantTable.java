package unnamed;

import java.util.HashMap;
import java.util.Map;

// Named physical constants the calculator understands, as the text of their SI values.
public final class ConstantTable {
  private static final Map<String, String> CONSTANTS = new HashMap<>();

  static {
    CONSTANTS.put("c", "299792458");
    CONSTANTS.put("g", "9.80665");
    CONSTANTS.put("G", "6.67430E-11");
    CONSTANTS.put("h", "6.62607015E-34");
    CONSTANTS.put("k", "1.380649E-23");
    CONSTANTS.put("NA", "6.02214076E23");
    CONSTANTS.put("qe", "1.602176634E-19");
  }

  private ConstantTable() {
  }

  public static Map<String, String> get() {
    return CONSTANTS;
  }
}
