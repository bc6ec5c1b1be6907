/*
 * String constants used as preference keys. Renaming a constant is harmless; changing its string
 * makes entries saved under the old string unreachable through it.
 */
package unnamed;

/**
 * Preference keys named by constant rather than written inline.
 */
public class PreferenceKeys {
    public static final String calculatorGuideShown = "calculator_guide_shown";
    public static final String PROMOTION_SHOWN = "promotion_shown";
    public static final String PREF_PROMOTION_ID = "promotion_id";
    public static final String PREF_PROMOTION_DISMISSED = "promotion_dismissed";
    public static final String KEY_DONT_ASK_AGAIN = "dont_ask_again";
    public static final String SHOW_HIDDEN_FILES = "show_hidden_files";
}
