// Stand-in for the HMS ads SDK's handler helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

/**
 * Cancels the work posted under a token (see util.TaskExecutor).
 */
public final class HandlerUtil {
    private HandlerUtil() {
    }

    public static void cancel(Object token) {
        util.TaskExecutor.cancel(token);
    }
}
