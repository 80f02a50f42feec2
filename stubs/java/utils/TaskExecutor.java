// Stand-in for the HMS ads SDK's task executor (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

/**
 * Posts work to the main thread (see util.TaskExecutor).
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void post(Runnable task) {
        util.TaskExecutor.post(task);
    }
}
