// Stand-in for the HMS ads SDK's ad opener (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package display;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Opens an ad. There is no ad service here to resolve the ad's landing page, so the request is written to the log.
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static void open(Context context, AdContentData content) {
        Log.i("AdDisplay", "open " + content);
    }
}
