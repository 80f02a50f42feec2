/*
 * Handles app events by reporting the ad content with the action code "2". The AppInfo argument is
 * never read.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

import ads.engine.AdActionReporter;

public final class AppDownloadReporter extends AdEventListener {
    @Override
    public final void reportAppEvent(
            Context context,
            AppInfo appInfo,
            AdContentData adContentData
    ) {
        AdActionReporter.report(context, adContentData, "2");
    }
}
