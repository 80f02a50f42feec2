/*
 * Checked exception that carries a message and, through the second constructor, a Bundle of extras
 * stored in a.
 */
package com.huawei.hms.ads.dynamicloader;

import android.os.Bundle;

public final class j_2 extends Exception {
    public Bundle a;

    public j_2(String msg) {
        super(msg);
    }

    public j_2(String msg, Bundle extras) {
        super(msg);
        this.a = extras;
    }
}
