// Stand-in for Fresco's FLog (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.logging;

import android.util.Log;

import java.util.Locale;

/**
 * Writes formatted warnings to android.util.Log, tagged with the caller's class name.
 */
public final class Logger {
    private Logger() {
    }

    public static void warn(Class<?> cls, String fmt, Object... args) {
        Log.w(cls.getSimpleName(), String.format(Locale.ENGLISH, fmt, args));
    }
}
