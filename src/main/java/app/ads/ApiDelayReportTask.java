/*
 * Builds and sends one "apistatistics" report for an API call when run. run walks delayMap,
 * recording every key and the D() value of each non-null item, and keeps the DelayInfo from the
 * last item of type c whose j_() is non-null, or makes a new DelayInfo if there is none.
 * startTime, endTime and reportTime are passed to the Code, V and c methods of delayInfo.j(). The
 * request is built with endTime minus startTime as its first argument, serialized by JsonUtils and
 * handed to Logger.report.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;

import common.TimeFormat;
import report.Logger;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApiDelayReportTask implements Runnable {
    public final long startTime;
    public final long endTime;
    public final long reportTime;
    public final String apiName;
    public final int apiType;
    public final int resultCode;
    public final Context context;
    public final Map delayMap;

    @Override
    public final void run() {
        DelayInfo delayInfo = null;
        ArrayList<String> entry = null;
        ArrayList list = null;
        // When TimeFormat.isEmpty reports the map as empty, both lists stay null, so Code and V
        // receive null instead of empty lists.
        if (!TimeFormat.isEmpty(this.delayMap)) {
            list = new ArrayList<>();
            entry = new ArrayList<>();
            for (final Map.Entry mapEntry : (Set<Map.Entry>) this.delayMap.entrySet()) {
                // Every key is recorded, even when its value list is skipped below.
                list.add(mapEntry.getKey());
                final List obj = (List) mapEntry.getValue();
                // The items of a value list are walked only when c.m returns false for that list.
                if (!com.facebook.imagepipeline.producers.c.m(obj)) {
                    for (final com.huawei.openalliance.ad.inter.data.d_2 item : (List<com.huawei.openalliance.ad.inter.data.d_2>) obj) {
                        if (item == null) {
                            continue;
                        }
                        if (item instanceof com.huawei.openalliance.ad.inter.data.c) {
                            final DelayInfo itemDelayInfo;
                            if ((itemDelayInfo = ((com.huawei.openalliance.ad.inter.data.c) item).j_()) != null) {
                                // A later match overwrites an earlier one, so the last qualifying
                                // item wins; items of other types still add their D() value.
                                delayInfo = itemDelayInfo;
                            }
                        }
                        entry.add(item.D());
                    }
                }
            }
        }
        if (delayInfo == null) {
            delayInfo = new DelayInfo();
        }
        delayInfo.Code(list);
        delayInfo.V(entry);
        delayInfo.j().Code(this.startTime);
        delayInfo.j().V(this.endTime);
        delayInfo.j().c(this.reportTime);
        // Example: a startTime of 1000 and an endTime of 1350 give 350 as the first argument.
        final ApiStatisticsReq apiStatisticsReq = Logger.buildApiStatisticsReq(this.endTime - this.startTime, this.apiName, this.apiType, this.resultCode, delayInfo);
        Logger.report(this.context, "apistatistics", JsonUtils.toJson(apiStatisticsReq));
    }

    public ApiDelayReportTask(final int apiType, final int resultCode, final long startTime, final long endTime, final long reportTime, final Context context, final String apiName, final Map delayMap) {
        this.delayMap = delayMap;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reportTime = reportTime;
        this.apiName = apiName;
        this.apiType = apiType;
        this.resultCode = resultCode;
        this.context = context;
    }
}
