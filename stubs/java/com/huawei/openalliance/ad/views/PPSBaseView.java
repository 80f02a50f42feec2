// Stand-in for the HMS ads SDK's com.huawei.openalliance.ad.views.PPSBaseView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Base of the SDK's ad views.
 */
public class PPSBaseView extends RelativeLayout {
    public PPSBaseView(Context context) {
        super(context);
    }
}
