// Stand-in for the HMS ads SDK's download item com.huawei.openalliance.ad.inter.data.u_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * The download item of an ad's app.
 */
public class u_2 {
    public final AdContentData content;

    public u_2(AdContentData content) {
        this.content = content;
    }
}
