// Stand-in for the HMS ads SDK's analysis logger (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package analytics;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Records SDK analysis events. There is no ad server here, so each record is written to the log.
 */
public final class Logger {
    private Logger() {
    }

    public static void reportProgress(Context context, AdContentData content, long progress, long position) {
        Log.i("AdAnalysis", "progress " + progress + " " + position + " " + content);
    }

    public static ApiStatisticsReq createApiStatisticsReq(long time, String name, int type, int result, DelayInfo delayInfo) {
        return report.Logger.buildApiStatisticsReq(time, name, type, result, delayInfo);
    }

    public static void reportEvent(Context context, String event, String json) {
        report.Logger.report(context, event, json);
    }
}
