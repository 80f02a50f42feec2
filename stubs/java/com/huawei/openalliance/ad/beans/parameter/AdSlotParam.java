// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.beans.parameter.AdSlotParam (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.parameter;

/**
 * The parameters of an ad slot request: its slot ids, and the parameters of a request for a spare ad.
 */
public class AdSlotParam {
    public java.util.List<String> slotIds;
    public AdSlotParam spareAdParam;

    public AdSlotParam getSpareAdParam() {
        return spareAdParam;
    }

    public java.util.List<String> f() {
        return slotIds;
    }
}
