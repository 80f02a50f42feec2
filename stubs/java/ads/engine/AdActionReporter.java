// Stand-in for the HMS ads SDK's action reporter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package ads.engine;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Reports ad actions. There is no ad server here, so each report is written to the log.
 */
public class AdActionReporter {
    public static AdActionReporter instance;

    public AdActionReporter() {
    }

    public static void report(Context context, AdContentData content, String action) {
        Log.i("AdActionReporter", "action " + action + " " + content);
    }

    public static void reportNotification(Context context, AdContentData content, String action) {
        Log.i("AdActionReporter", "notification " + action + " " + content);
    }
}
