// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.utils.f_2 (its task runner) (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's task runner.
 */
public final class f_2 {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private f_2() {
    }

    /** Runs the task on the SDK's background thread. */
    public static void a(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * The kind of thread a command runs on.
     */
    public enum a_2 {
        CALLING, IO, NETWORK
    }
}
