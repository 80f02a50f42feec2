// Stand-in for the HMS ads SDK's event record com.huawei.openalliance.ad.beans.inner.AdEventReport (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.inner;

import java.util.List;

/**
 * An ad event sent over the JS bridge: play times and progress, and the click monitor urls.
 */
public class AdEventReport {
    public Long videoPlayStartTime;
    public Long videoPlayEndTime;
    public Integer videoPlayStartProgress;
    public Integer videoPlayEndProgress;
    public List<String> clickMonitorUrls;

    public Long o() {
        return videoPlayStartTime;
    }

    public Long z() {
        return videoPlayEndTime;
    }

    public Integer P() {
        return videoPlayStartProgress;
    }

    public Integer S() {
        return videoPlayEndProgress;
    }

    public List<String> X() {
        return clickMonitorUrls;
    }
}
