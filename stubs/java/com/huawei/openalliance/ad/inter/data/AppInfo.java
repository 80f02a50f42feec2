// Stand-in for the HMS ads SDK's app record com.huawei.openalliance.ad.inter.data.AppInfo (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * The app an ad promotes: its package name, whether a notification may be shown for it (1) and the intent it opens.
 */
public class AppInfo {
    public String packageName;
    public int popNotify;
    public String intentUri;

    public int l() {
        return popNotify;
    }

    public String m() {
        return intentUri;
    }

    /** The package name. */
    public String Code() {
        return packageName;
    }

    /** Sets the package name. */
    public void V(String packageName) {
        this.packageName = packageName;
    }
}
