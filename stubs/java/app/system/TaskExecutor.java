// Stand-in for the HMS ads SDK's task executor (cancel side) (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.system;

/**
 * Cancels work that util.TaskExecutor posted under a token.
 */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void cancel(Object token) {
        util.TaskExecutor.cancel(token);
    }
}
