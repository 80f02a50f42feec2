// Stand-in for the HMS ads SDK's internal image record com.huawei.openalliance.ad.inter.data.k_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * An ad image: its url, width and height.
 */
public class k_2 {
    public String url;
    public int width;
    public int height;

    public String Z() {
        return url;
    }

    public int C() {
        return width;
    }

    public int B() {
        return height;
    }
}
