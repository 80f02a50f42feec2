// Stand-in for the HMS ads SDK's event reporter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package report;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.beans.inner.AdEventReport;
import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Builds and sends ad event reports. There is no ad server here, so each report is written to the log.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static AdEventReport createReport(AdContentData content) {
        AdEventReport report = new AdEventReport();
        if (content != null) {
            report.contentId = content.contentId;
        }
        return report;
    }

    public static void sendReport(Context context, String api, AdEventReport report) {
        Log.i("AdEvent", api + " " + util.JsonSerializer.toJson(report));
    }

    public static void reportVideoEvent(Context context, AdContentData content, String event, Long startTime, Long endTime,
            Integer startProgress, Integer endProgress) {
        DisplayUtils.reportPlayEvent(context, content, event, startTime, endTime, startProgress, endProgress);
    }
}
