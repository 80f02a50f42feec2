// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.download.app.RemoteAppDownloadTask (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.download.app;

/**
 * An app download as the HMS Core ads service reports it.
 */
public class RemoteAppDownloadTask extends AppDownloadTask {
}
