// Stand-in for the HMS ads SDK's public class com.huawei.hms.ads.nativead.NativeAdConfiguration (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.VideoConfiguration;

/**
 * The app's configuration of native ads: its video configuration.
 */
public class NativeAdConfiguration {
    public VideoConfiguration videoConfiguration;

    public VideoConfiguration getVideoConfiguration() {
        return videoConfiguration;
    }
}
