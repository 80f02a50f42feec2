// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;
import android.os.Bundle;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Runs the actions of an ad template: an action opens the ad.
 */
public class TemplateActionProcessor {
    private static TemplateActionProcessor instance;

    public final Context context;

    private TemplateActionProcessor(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized TemplateActionProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new TemplateActionProcessor(context);
        }
        return instance;
    }

    public void onAction(AdContentData content, Bundle extras) {
        AdLog.info("TemplateActionProcessor", "onAction " + (extras == null ? null : extras.keySet()));
        display.DisplayUtils.open(context, content);
    }
}
