// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.beans.inner;

import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

/**
 * One "apistatistics" record: a time, the api (or slot) name, its type, result and delay record.
 */
public class ApiStatisticsReq {
    public long time;
    public String apiName;
    public int apiType;
    public int result;
    public DelayInfo delayInfo;
}
