/*
 * Completes a DelayInfo for one API call and sends it as an "apistatistics" report when run. If
 * contentData is present, values read from the ad content and from the ad's own DelayInfo (ai())
 * are passed into the task's delayInfo, and the ad's AdTimeStatistics receives the task's time
 * values. A result code is then derived from f() and passed both to delayInfo.I and to
 * Logger.buildApiStatisticsReq. The request also gets delayInfo.Code() as its first argument, and
 * JsonUtils serializes it.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.beans.inner.ApiStatisticsReq;
import com.huawei.openalliance.ad.beans.metadata.AdTimeStatistics;
import com.huawei.openalliance.ad.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.inter.data.AdContentData;

import report.Logger;
import utils.JsonUtils;
import utils.NumberUtils;

import java.util.Collections;

public final class ApiStatisticsTask implements Runnable {
    public final AdContentData contentData;
    public final DelayInfo delayInfo;
    public final String apiName;
    public final int apiType;
    public final Context context;

    public ApiStatisticsTask(final int apiType, final Context context, final DelayInfo delayInfo, final AdContentData adContentData, final String apiName) {
        this.contentData = adContentData;
        this.delayInfo = delayInfo;
        this.apiName = apiName;
        this.apiType = apiType;
        this.context = context;
    }

    @Override
    public final void run() {
        if (this.contentData != null) {
            this.delayInfo.V(this.contentData.af());
            this.delayInfo.V(Collections.singletonList(this.contentData.S()));
            this.delayInfo.Code(this.contentData.al());
            this.delayInfo.Code(Integer.valueOf(this.contentData.h()));
            // ai() may be null, in which case only the four content values above are passed in.
            final DelayInfo delayInfo = this.contentData.ai();
            if (delayInfo != null) {
                this.delayInfo.C(delayInfo.c());
                this.delayInfo.Code(delayInfo.V());
                this.delayInfo.I(delayInfo.Z());
                this.delayInfo.B(delayInfo.C());
                this.delayInfo.V(delayInfo.I());
                this.delayInfo.F(delayInfo.g().longValue());
                this.delayInfo.I(delayInfo.m());
                // The values flow from the task's time object into the ad's object, and the ad's
                // object is then handed to delayInfo.Code.
                final AdTimeStatistics adTimeStatistics = delayInfo.j();
                if (adTimeStatistics != null) {
                    final AdTimeStatistics adTimeStatistics2 = this.delayInfo.j();
                    adTimeStatistics.Code(adTimeStatistics2.Code());
                    adTimeStatistics.V(adTimeStatistics2.V());
                    adTimeStatistics.c(adTimeStatistics2.c());
                    adTimeStatistics.d(adTimeStatistics2.d());
                    adTimeStatistics.e(adTimeStatistics2.e());
                    this.delayInfo.Code(adTimeStatistics);
                }
            }
        }
        final DelayInfo delayInfo2 = this.delayInfo;
        int resultCode;
        if ((resultCode = delayInfo2.f()) == -2) {
            // reported as 10000 plus the parsed error code plus the extra code
            final Integer errorCode = NumberUtils.toInteger(delayInfo2.b());
            int intValue;
            if (errorCode != null) {
                intValue = errorCode;
            }
            else {
                intValue = 0;
            }
            // Example: b() parsing to 12 and i() returning 3 give 10000 + 12 + 3 = 10015; if b()
            // cannot be parsed, it counts as 0 and the result is 10003.
            resultCode = 10000 + intValue;
            resultCode += delayInfo2.i();
        }
        else if (resultCode == 494) {
            // For 494, the value of l() replaces the code only when it is non-null. Any code other
            // than -2 or 494 is used unchanged.
            final Integer originalCode = delayInfo2.l();
            if (originalCode != null) {
                resultCode = originalCode;
            }
        }
        delayInfo2.I(resultCode);
        final ApiStatisticsReq apiStatisticsReq = Logger.buildApiStatisticsReq(this.delayInfo.Code(), apiName, apiType, resultCode, this.delayInfo);
        Logger.report(this.context, "apistatistics", JsonUtils.toJson(apiStatisticsReq));
    }
}
