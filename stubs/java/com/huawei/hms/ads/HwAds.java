// Stand-in for the HMS ads kit's HwAds (com.huawei.hms:ads-lite), which no registry here serves.
// No ad service is reached: init only sets up the ad log (HiAd) and says that ads will not fill.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;

public class HwAds {

    public static void init(Context context) {
        HiAd.getInstance(context);
        HiAd.log(Log.INFO, "ads kit initialised; no ad service is reached, so ad loads report no fill");
    }
}
