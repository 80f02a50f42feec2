// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.inter.data.c (a loaded ad with a delay record) (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

/**
 * A loaded ad that carries the delay record of its request.
 */
public class c extends d_2 {
    public DelayInfo delayInfo;

    public DelayInfo j_() {
        return delayInfo;
    }
}
