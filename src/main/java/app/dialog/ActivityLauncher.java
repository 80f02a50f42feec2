package app.dialog;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public final class ActivityLauncher {
    public static HashMap lastLaunchTimes = new HashMap();

    // Ignores a launch that follows the previous one within 200 ms.
    public static void startActivityThrottled(Activity context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Long last = (Long) lastLaunchTimes.get(intent.getClass().toString());
        if (last == null) {
            last = 0L;
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - last) > 200) {
            context.startActivity(intent);
        }
        lastLaunchTimes.put(intent.getClass().toString(), now);
    }

    public static void startActivityForResultThrottled(Activity context, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Long last = (Long) lastLaunchTimes.get(intent.getClass().toString());
        if (last == null) {
            last = 0L;
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - last) > 200) {
            context.startActivityForResult(intent, requestCode);
        }
        lastLaunchTimes.put(intent.getClass().toString(), now);
    }
}
