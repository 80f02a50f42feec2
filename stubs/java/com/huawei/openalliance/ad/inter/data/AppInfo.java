// Stand-in for the HMS ads SDK's app record com.huawei.openalliance.ad.inter.data.AppInfo (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.inter.data;

/**
 * The app an ad promotes: its package name, whether a notification may be shown for it (1), the intent it opens,
 * its download's unique id, url and source, and whether its download status is asked of the ads kit's sandbox.
 */
public class AppInfo {
    public String packageName;
    public int popNotify;
    public String intentUri;
    public String uniqueId;
    public String downloadUrl;
    public String source;
    public boolean fromSandbox;

    public String e() {
        return uniqueId;
    }

    public String g() {
        return downloadUrl;
    }

    public void D(String packageName) {
        this.packageName = packageName;
    }

    public void I(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void a(String source) {
        this.source = source;
    }

    public boolean o() {
        return fromSandbox;
    }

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
