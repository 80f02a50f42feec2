// Stand-in for the HMS ads SDK's analysis logger and event reporter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package report;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.inter.data.AdContentData;

import java.util.Map;

/**
 * Records SDK analysis and ad events. There is no ad server here, so each record is written to the log.
 */
public class Logger {
    public static Logger instance;

    public Logger() {
    }

    public static void log(int resultCode, int adType, String slotId, long time, String requestId, String api, String contentId,
            Map params) {
        Log.i("AdAnalysis", "result " + resultCode + " type " + adType + " slot " + slotId + " at " + time + " request " + requestId
                + " api " + api + " content " + contentId + " " + params);
    }

    public static ApiStatisticsReq buildApiStatisticsReq(long time, String apiName, int apiType, int result, DelayInfo delayInfo) {
        ApiStatisticsReq req = new ApiStatisticsReq();
        req.time = time;
        req.apiName = apiName;
        req.apiType = apiType;
        req.result = result;
        req.delayInfo = delayInfo;
        return req;
    }

    public static void report(Context context, String event, String json) {
        Log.i("AdAnalysis", event + " " + json);
    }

    public static void logEvent(Context context, AdContentData content, String event) {
        Log.i("AdEvent", event + " " + content);
    }

    public static void reportProgress(Context context, AdContentData content, long progress, long position) {
        Log.i("AdAnalysis", "progress " + progress + " " + position + " " + content);
    }
}
