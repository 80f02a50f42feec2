// Stand-in for the HMS ads SDK's task executor (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.util;

/**
 * Runs work on the main thread.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void runOnMainThread(Runnable task) {
        utils.ThreadUtils.runOnUiThread(task);
    }
}
