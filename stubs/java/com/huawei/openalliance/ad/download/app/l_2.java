// Stand-in for the HMS ads SDK's app-download status com.huawei.openalliance.ad.download.app.l_2 (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.download.app;

/**
 * The status of an ad app's download.
 */
public enum l_2 {
    DOWNLOAD, PAUSE, WAITING, DOWNLOADING, INSTALL, INSTALLING, INSTALLED
}
