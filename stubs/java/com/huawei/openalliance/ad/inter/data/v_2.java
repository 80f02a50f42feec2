// Stand-in for the HMS ads SDK's internal video record com.huawei.openalliance.ad.inter.data.v_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * An ad video: its url, duration and aspect ratio.
 */
public class v_2 {
    public String url;
    public int duration;
    public Float aspectRatio;

    public String V() {
        return url;
    }

    public int I() {
        return duration;
    }

    public Float g() {
        return aspectRatio;
    }
}
