/*
 * Runnable that stamps the requester with the current time, passes the parameter map to the
 * requester's listener if one is set, and then logs the call with that same timestamp.
 */
package ads;

import callback.AdsListener;

import com.huawei.openalliance.ad.inter.p_2;

import report.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AdReportTask implements Runnable {
    public final Map params;
    public final p_2 requester;

    public AdReportTask(p_2 adsRequester, HashMap hashMap) {
        this.requester = adsRequester;
        this.params = hashMap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        p_2 adsRequester = this.requester;
        Map params = this.params;
        AdsListener adsListener = adsRequester.d;
        // Stored before the log call, so the log entry carries this exact time.
        adsRequester.m_3 = System.currentTimeMillis();
        // A null listener only skips the callback; the log line below still runs.
        if (adsListener != null) {
            adsListener.onAdsLoaded(params);
        }
        Logger.log(200, 7, adsRequester.l, adsRequester.m_3, adsRequester.n, adsRequester.a, adsRequester.k, params);
    }
}
