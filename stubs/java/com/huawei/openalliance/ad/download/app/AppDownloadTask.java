// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.download.app.AppDownloadTask (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.download.app;

import com.huawei.openalliance.ad.inter.data.AppInfo;

/**
 * The download of an ad's app: the app and the source the download was asked from.
 */
public class AppDownloadTask {
    public AppInfo appInfo;
    public String source;

    public AppInfo D() {
        return appInfo;
    }

    public String L() {
        return source;
    }
}
