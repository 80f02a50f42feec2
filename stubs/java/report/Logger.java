// Stand-in for the HMS ads SDK's analysis logger (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package report;

import android.util.Log;

import java.util.Map;

/**
 * Records SDK analysis events. There is no ad server here, so each record is written to the log.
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
}
