// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.beans.metadata.DelayInfo (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.metadata;

import java.util.List;

/**
 * The delay record of an ad request: the slot ids and content ids it concerned, and its times.
 */
public class DelayInfo {
    public List<String> slotIds;
    public List<String> contentIds;
    public final AdTimeStatistics adTimeStatistics = new AdTimeStatistics();

    public void Code(List<String> slotIds) {
        this.slotIds = slotIds;
    }

    public void V(List<String> contentIds) {
        this.contentIds = contentIds;
    }

    public AdTimeStatistics j() {
        return adTimeStatistics;
    }
}
