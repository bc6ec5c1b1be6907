/*
 * Loads a drawable by resource id. It tries a themed-context loader first and falls back to a
 * plain resource lookup with an explicit theme. A process-wide flag turns the first route off for
 * good once its classes prove missing. The two public entry points differ only in the contexts and
 * theme they pass.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public final class DrawableLoader {

    /**
     * Volatile so that a switch-off made by one thread is seen by all others.
     */
    private static volatile boolean useFrameworkLoader = true; // assume the themed context loader is available until NoClassDefFoundError

    private static Drawable loadFromThemedContext(Context context, int id, Resources.Theme theme) {
        return ResourceManager.getDrawable(theme != null ? new ThemedContext(context, theme)
                : context, id);
    }

    private static Drawable loadFromResources(Context context, int id, Resources.Theme theme) {
        return ResourcesHelper.getDrawable(context.getResources(), id, theme);
    }

    private static Drawable loadDrawable(final Context context, final Context libContext, int id, Resources.Theme theme) {
        try {
            // When the flag is false, control skips every catch and goes straight to the resource
            // lookup at the end.
            if (useFrameworkLoader) {
                return loadFromThemedContext(libContext, id, theme);
            }
        } catch (NoClassDefFoundError ex) {
            // The flag is never set back to true, so each later call uses the resource lookup.
            useFrameworkLoader = false;
        } catch (IllegalStateException ex) {
            final String contextPackage = context.getPackageName(),
                    libContextPackage = libContext.getPackageName();
            // The exception is rethrown when both contexts share a package name; otherwise the
            // drawable is read through ContextCompat from the library context.
            if (contextPackage.equals(libContextPackage)) throw ex;
            return ContextCompat.getDrawable(libContext, id);
        } catch (Resources.NotFoundException ex) {
            // fall back to loading from the resources below
        }
        // Reached when the flag is off, the class was missing, or the resource was not found; when
        // no theme is given, the library context's own theme is used.
        return loadFromResources(libContext, id, theme == null ? libContext.getTheme() : theme);
    }

    /**
     * retrieve Drawable based on the specified context and resource id
     */
    public static Drawable getDrawableFor(final Context context, final Context libContext, int id) {
        // With a null theme, the themed loader uses libContext as it is, without wrapping it.
        return loadDrawable(context, libContext, id, null);
    }

    public static Drawable getDrawableWithTheme(final Context context,
                                                int id,
                                                Resources.Theme theme) {
        return loadDrawable(context, context, id, theme);
    }
}
