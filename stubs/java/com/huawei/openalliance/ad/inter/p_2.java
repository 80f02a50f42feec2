// Stand-in for the HMS ads SDK's ads requester com.huawei.openalliance.ad.inter.p_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter;

import callback.AdsListener;

/**
 * The state of one ads request: its listener, its slot and request ids, api, content id, and the time the ads arrived.
 */
public class p_2 {
    public AdsListener d;
    public long m_3;
    public String l;
    public String n;
    public String a;
    public String k;
}
