// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.utils.a_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.utils;

import java.util.concurrent.Callable;

/**
 * Runs a callable and falls back to a default when it fails or gives null.
 */
public final class a_2 {
    private a_2() {
    }

    public static <T> T a(Callable<T> task, T fallback) {
        try {
            T value = task.call();
            return value == null ? fallback : value;
        } catch (Exception e) {
            return fallback;
        }
    }
}
