// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

/**
 * Reports an event of an ad's app.
 */
public abstract class AdEventListener {
    public abstract void reportAppEvent(Context context, AppInfo appInfo, AdContentData adContentData);
}
