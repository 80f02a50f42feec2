/*
 * A Runnable that collects every key of a map of ad groups, plus the D() value of each non-null
 * entry in those groups. It stores both lists on the DelayInfo it was given, then builds an API
 * statistics request and reports it as JSON under "apistatistics". All inputs are fixed at
 * construction, and each run changes the shared DelayInfo object.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import report.Logger;
import common.TimeFormat;
import util.JsonSerializer;

public final class ApiStatisticsTask2 implements Runnable {
    public final Map contentGroups;
    public final DelayInfo delayInfo;
    public final long startTime;
    public final String slotId;
    public final int adType;
    public final int position;
    public final Context appContext;

    @Override
    public final void run() {
        // Both lists stay null when the map counts as empty, so the DelayInfo then receives null
        // instead of empty lists.
        ArrayList<String> adIds = null;
        List contentKeys = null;
        if (!TimeFormat.isEmpty(contentGroups)) { // Check if map is not empty
            contentKeys = new ArrayList<>();
            adIds = new ArrayList<>();

            for (Map.Entry entry : (Set<Map.Entry>) contentGroups.entrySet()) {
                contentKeys.add(entry.getKey());
                List adList = (List) entry.getValue();

                // A group whose list counts as empty still adds its key but no D() values. For
                // example, {"a": [x, null], "b": []} gives keys [a, b] and a single value, x.D().
                if (!com.facebook.imagepipeline.producers.c.m(adList)) { // Check if adList is not empty
                    for (com.huawei.openalliance.ad.inter.data.d_2 adData : (List<com.huawei.openalliance.ad.inter.data.d_2>) adList) {
                        if (adData == null) continue;
                        adIds.add(adData.D());
                    }
                }
            }
        }

        // This must run before the request is built, because the request is made from this same
        // DelayInfo.
        delayInfo.Code(contentKeys);
        delayInfo.V(adIds);

        // Create API request and send statistics
        ApiStatisticsReq apiRequest = Logger.buildApiStatisticsReq(startTime, slotId, adType, position, delayInfo);
        String jsonData = JsonSerializer.toJson(apiRequest);
        Logger.report(appContext, "apistatistics", jsonData);
    }

    /**
     * The parameters come in a different order from the fields, so callers must match this
     * signature exactly.
     */
    public ApiStatisticsTask2(int adType, int position, long startTime, Context appContext,
                              DelayInfo delayInfo, String slotId, Map contentGroups) {
        this.contentGroups = contentGroups;
        this.delayInfo = delayInfo;
        this.startTime = startTime;
        this.slotId = slotId;
        this.adType = adType;
        this.position = position;
        this.appContext = appContext;
    }
}
