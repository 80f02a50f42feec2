// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.beans.metadata.AdTimeStatistics (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.metadata;

/**
 * The times of an api call: its start, end and report time (ms).
 */
public class AdTimeStatistics {
    public long startTime;
    public long endTime;
    public long reportTime;

    public void Code(long startTime) {
        this.startTime = startTime;
    }

    public void V(long endTime) {
        this.endTime = endTime;
    }

    public void c(long reportTime) {
        this.reportTime = reportTime;
    }
}
