// Stand-in for the HMS ads kit's AdListener (com.huawei.hms:ads-lite), which no registry here serves.
// Events of a banner ad; the stand-in BannerView reports onAdFailed, since no ad service is reached.
package com.huawei.hms.ads;

public interface AdListener {

    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdLeave();

    void onAdClosed();

    /** The ad was shown; listeners that do not care need not implement it (as in the kit, where AdListener's methods are empty). */
    default void onAdImpression() {
    }
}
