// Stand-in for the HMS ads SDK's internal com.huawei.hms.ads.f_2 (error-code mapper) (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

/**
 * Maps the SDK's inner error codes onto the public AdParam error codes.
 */
public final class f_2 {
    private f_2() {
    }

    public static int a(int code) {
        return code;
    }
}
