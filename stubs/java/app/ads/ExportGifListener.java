// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import ads.engine.AdActionReporter;

/**
 * An ad prompt task: it reports the user's answer for the ad and tells its listener.
 */
public class ExportGifListener extends AdTaskBase {
    public ExportGifListener(Context ctx) {
        super(ctx);
    }

    public void reportEvent(AdContentData content, String event) {
        AdActionReporter.report(context, content, event);
    }
}
