// Stand-in for the HMS ads SDK's native ad record com.huawei.openalliance.ad.inter.data.n_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * A native ad: whether it is a video ad, and whether its media are downloaded (asked by the UI engine, code 8).
 */
public class n_2 extends g_2 {
    public boolean videoAd;
    public boolean mediaDownloaded;

    public boolean R() {
        return mediaDownloaded;
    }

    public boolean c_() {
        return videoAd;
    }
}
