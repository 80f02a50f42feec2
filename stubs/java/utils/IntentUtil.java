// Stand-in for the HMS ads SDK's intent helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Starts an activity; when nothing handles the intent, that is logged instead of thrown.
 */
public final class IntentUtil {
    private IntentUtil() {
    }

    public static void safeStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("IntentUtil", "no activity for " + intent);
        }
    }
}
