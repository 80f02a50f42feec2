/*
 * Throttles activity launches per target component. Each call first asks the system to bring an
 * existing instance to the front, then starts the activity only if more than 200 ms have passed
 * since the previous call for the same component. Timestamps live in the shared static map.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public final class ActivityLauncher {
    /**
     * Maps String.valueOf(component) to the Long time of the last call for it. Intents without a
     * component all use the key "null", so they share one timestamp.
     */
    public static HashMap lastLaunchTimes = new HashMap();

    // Ignores a launch that follows the previous launch of the same screen within 200 ms.
    public static void startActivityThrottled(Activity context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Long last = (Long) lastLaunchTimes.get(String.valueOf(intent.getComponent()));
        if (last == null) {
            last = 0L;
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - last) > 200) {
            context.startActivity(intent);
        }
        // Stored even when the launch was skipped, so calls every 150 ms keep being dropped after
        // the first.
        lastLaunchTimes.put(String.valueOf(intent.getComponent()), now);
    }

    public static void startActivityForResultThrottled(Activity context, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Long last = (Long) lastLaunchTimes.get(String.valueOf(intent.getComponent()));
        if (last == null) {
            last = 0L;
        }
        long now = System.currentTimeMillis();
        // Same rule as startActivityThrottled. The first call for a component compares against 0,
        // so it always passes.
        if (Math.abs(now - last) > 200) {
            context.startActivityForResult(intent, requestCode);
        }
        lastLaunchTimes.put(String.valueOf(intent.getComponent()), now);
    }
}
