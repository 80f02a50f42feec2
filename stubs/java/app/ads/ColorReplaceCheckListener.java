// Stand-in for the HMS ads SDK's JS-bridge content callback (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import com.huawei.openalliance.ad.inter.data.AdContentData;

/**
 * Told the ad content a JS-bridge command refers to (null when there is none).
 */
public interface ColorReplaceCheckListener {
    void onContent(AdContentData content);
}
