package unnamed;

import java.util.Locale;

/** The locale the screens are shown in: the app has no language setting, so the system one. */
public class LocaleConfig {

    public static Locale getLocale() {
        return Locale.getDefault();
    }
}
