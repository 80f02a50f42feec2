// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.util.Log;

import java.util.Locale;

/**
 * The SDK's log facade: each call writes one line to android.util.Log; arguments, when given, fill the message as a format.
 */
public final class AdLog {
    public static final String logger = "HiAdSDK";

    private AdLog() {
    }

    static String text(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(Locale.ENGLISH, msg, args);
    }

    public static boolean isDebugEnabled() {
        return Log.isLoggable(logger, Log.DEBUG);
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public static void debugFormat(String tag, String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void infoFormat(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void warnFormat(String tag, String msg, Object... args) {
        Log.w(tag, text(msg, args));
    }

    public static void error(String tag, String msg, Object... args) {
        Log.e(tag, text(msg, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void logFormatted(String tag, String msg, Object... args) {
        Log.i(tag, text(msg, args));
    }

    public static void logDetail(String tag, String msg, Object... args) {
        Log.d(tag, text(msg, args));
    }
}
