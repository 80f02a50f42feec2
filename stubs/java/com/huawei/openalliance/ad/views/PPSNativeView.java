// Stand-in for the HMS ads SDK's native ad view com.huawei.openalliance.ad.views.PPSNativeView (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The view a native ad is shown in.
 */
public class PPSNativeView extends RelativeLayout {
    public PPSNativeView(Context context) {
        super(context);
    }

    /**
     * Told of the ad's impression (B), leaving the app (I), opening (V) and closing (Z).
     */
    public interface i_2 {
        void B();

        void I();

        void V();

        void Z();
    }

    /**
     * Told of a click on the ad.
     */
    public interface f_2 {
        void a();
    }
}
