// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.util.Log;

/**
 * A second name of the SDK's log facade; each call writes one line to android.util.Log.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logFormatted(String tag, String msg, Object... args) {
        Log.i(tag, AdLog.text(msg, args));
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, AdLog.text(msg, args));
    }

    public static void verbose(String tag, String msg, Object... args) {
        Log.v(tag, AdLog.text(msg, args));
    }
}
