// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.utils.f_2 (its task runner) (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.utils;

/**
 * The SDK's task runner.
 */
public final class f_2 {
    private f_2() {
    }

    /**
     * The kind of thread a command runs on.
     */
    public enum a_2 {
        CALLING, IO, NETWORK
    }
}
