package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/** Wraps an activity's base context so its resources use the given locale. */
public class LocaleWrapper {

    public static Context wrap(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return new ContextWrapper(context.createConfigurationContext(config));
    }
}
