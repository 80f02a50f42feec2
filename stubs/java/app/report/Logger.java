// Stand-in for the HMS ads SDK's event reporter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.report;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Reports an ad event. There is no ad server here, so the event is written to the log.
 */
public final class Logger {
    private Logger() {
    }

    public static void logEvent(Context context, AdContentData content, String event) {
        Log.i("AdEvent", event + " " + content);
    }
}
