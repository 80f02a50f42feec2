/*
 * Reports ad playback events (start, pause, resume, end and progress) for the ad content held by
 * the base class. Each method passes the public context field and that content, cast to
 * AdContentData, to a shared reporting helper in a single call. The context used is whatever was
 * last assigned to the field.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import report.Logger;
import events.DisplayUtils;

public abstract class AdPlaybackReporter<V extends AdDataBase> extends AdPlaybackBase {
    public Context context;

    @Override // app.ads.AdPlaybackBase
    public final void reportPlayResume() {
        DisplayUtils.reportPlayEvent(this.context, (AdContentData) this.adContent, "playResume", null, null, null, null);
    }

    public AdPlaybackReporter() {
        super(1);
    }

    public final void reportPlayEnd(long adDuration, long totalTime, long previousPos, long adId) {
        // The last two values are narrowed to int before reporting, so only their low 32 bits are
        // passed on.
        DisplayUtils.reportPlayEvent(this.context, (AdContentData) this.adContent, "playEnd", Long.valueOf(adDuration), Long.valueOf(totalTime), Integer.valueOf((int) previousPos), Integer.valueOf((int) adId));
    }

    public final void reportPlayProgress(long adViewHeight, long adPositionY, long totalValue) {
        // Nothing is reported unless adViewHeight is nonzero and below totalValue. The second
        // value is totalValue minus adPositionY when adPositionY is nonzero and below totalValue,
        // and 0 otherwise. For example, with totalValue 1000, adViewHeight 200 and adPositionY
        // 300, the values 800 and 700 are reported. With adPositionY 0 the values are 800 and 0.
        if (adViewHeight != 0) {
            if (adViewHeight < totalValue) {
                if (adPositionY != 0 && adPositionY < totalValue) {
                    Context appContext = this.context;
                    long progressPercentage = totalValue - adViewHeight;
                    long progressPixels = totalValue - adPositionY;
                    Logger.reportProgress(appContext, (AdContentData) this.adContent, progressPercentage, progressPixels);
                    return;
                }
                Context appContext2 = this.context;
                long progressPercentage = totalValue - adViewHeight;
                Logger.reportProgress(appContext2, (AdContentData) this.adContent, progressPercentage, 0L);
            }
        }
    }

    public final void reportPlayStart() {
        DisplayUtils.reportPlayEvent(this.context, (AdContentData) this.adContent, "playStart", null, null, null, null);
    }

    public final void reportPlayPause(long playDuration, long currentPos, long totalAdTime, long adPlayTime) {
        DisplayUtils.reportPlayEvent(this.context, (AdContentData) this.adContent, "playPause", Long.valueOf(playDuration), Long.valueOf(currentPos), Integer.valueOf((int) totalAdTime), Integer.valueOf((int) adPlayTime));
    }
}
