// Stand-in for the HMS ads SDK's analysis reporter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package analysis;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Records analysis events. There is no ad server here, so each record is written to the log.
 */
public final class AnalysisReporter {
    private AnalysisReporter() {
    }

    public static void reportVideoTime(Context context, AdContentData content, long startTime, long endTime) {
        Log.i("AdAnalysis", "video time " + content + " " + startTime + "-" + endTime);
    }

    public static void reportImageLoadFailed(Context context, int errorCode, String reason, AdContentData content) {
        Log.i("AdAnalysis", "image load failed " + errorCode + " " + reason + " " + content);
    }

    public static void reportEvent(Context context, String event, String extra) {
        Log.i("AdAnalysis", event + " " + extra);
    }
}
