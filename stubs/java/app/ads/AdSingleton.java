// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;
import android.content.Intent;

import ads.engine.AdApiHelper;

/**
 * The SDK's feedback notifier: a feedback on the splash ad is sent to the "feedback_receive" listeners.
 */
public class AdSingleton {
    public static final Object LOCK = new Object();
    public static AdSingleton instance;

    public final Context context;

    public AdSingleton(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void notifyFeedback() {
        AdApiHelper.notifyMessage(context, new Intent("com.huawei.hms.pps.action.PPS_SPLASH_FEEDBACK"));
    }
}
