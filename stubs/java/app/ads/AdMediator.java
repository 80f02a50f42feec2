// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.data.AdContentData;

import adinfo.MaterialClickInfo;

/**
 * Base of the SDK's splash mediators, which drive one splash ad through loading, showing and ending. It keeps the
 * state the remote UI engine's calls read and write; each concrete mediator decides what the events do.
 */
public abstract class AdMediator implements IAdMediator {
    public Context context;
    public AdSlotParam slotParam;
    public AdContentData contentRecord;
    public boolean showFinished;
    public boolean loadingTimeout;
    public long displayTime;
    public final Object finishToken = new Object();

    /** Shows the spare ad that arrived after the load timed out, with the given load result code. */
    public static void onSpareAdLoaded(AdMediator mediator, AdContentData content, int code) {
        mediator.contentRecord = content;
        mediator.onAdLoaded(content, code);
    }

    public abstract void onAdLoaded(AdContentData content, int code);

    public abstract void notifyAdFailed(int code);

    public abstract void finishLoad();

    public abstract AdView getAdView();

    public abstract void reportEnd(AdContentData content, int reason, boolean byUser);

    public abstract void onShowEnd(AdContentData content, long time, int progress);

    public abstract void onSizeChange(int width, int height);

    public abstract void onShowStart();

    public abstract void onExpose(AdContentData content);

    public abstract void onPlayState(int state);

    public abstract void onStateChange(int state);

    public abstract void onSkip();

    public abstract void onContinue();

    public abstract void onClose();

    public abstract void onAdShow(AdContentData content);

    public abstract boolean onTouch(int x, int y, AdContentData content, Long time, MaterialClickInfo clickInfo, int touchType);
}
