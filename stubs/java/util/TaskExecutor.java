// Stand-in for the HMS ads SDK's task executor (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread, optionally delayed and under a token that cancels it, or runs it there at once
 * when already on it.
 */
public final class TaskExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void post(Runnable task) {
        HANDLER.post(task);
    }

    public static void runOnMainThread(Runnable task) {
        utils.ThreadUtils.runOnUiThread(task);
    }

    public static void postDelayed(Runnable task, Object token, long delayMillis) {
        HANDLER.postAtTime(task, token, android.os.SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancel(Object token) {
        if (token != null) {
            HANDLER.removeCallbacksAndMessages(token);
        }
    }
}
