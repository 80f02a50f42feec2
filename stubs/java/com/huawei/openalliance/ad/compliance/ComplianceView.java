// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.compliance.ComplianceView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.compliance;

import android.content.Context;
import android.widget.FrameLayout;

import app.ads.SimpleCallback;

/**
 * The ad's compliance panel: q is the shown ad's compliance info, s is told when the panel's link is used.
 */
public class ComplianceView extends FrameLayout {
    public Info q;
    public SimpleCallback s;

    public ComplianceView(Context context) {
        super(context);
    }

    /**
     * The compliance info of an ad: the url of its privacy page.
     */
    public static class Info {
        public String privacyUrl;

        public String W() {
            return privacyUrl;
        }
    }
}
