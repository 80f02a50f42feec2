// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.inter.data.d_2 (a loaded ad) (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * A loaded ad: its content id.
 */
public class d_2 {
    public String contentId;

    public String D() {
        return contentId;
    }
}
