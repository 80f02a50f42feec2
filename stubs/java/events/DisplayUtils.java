// Stand-in for the HMS ads SDK's event reporter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package events;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Reports video play events. There is no ad server here, so each event is written to the log.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static void reportPlayEvent(Context context, AdContentData content, String event, Long startTime, Long endTime,
            Integer startProgress, Integer endProgress) {
        Log.i("AdEvent", event + " " + content + " " + startTime + "-" + endTime + " " + startProgress + "-" + endProgress);
    }
}
