/*
 * Task that, when executed, opens the ad content held in the inherited data field through
 * DisplayUtils with the stored context.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;

import display.DisplayUtils;

public final class AdShowTask extends AdPlaybackBase {
    public com.huawei.openalliance.ad.inter.data.p_2 extraInfo;
    public Context context;

    public AdShowTask(Context context, AdViewCallback callback) {
        super(1);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        // The inherited data is cast to AdContentData, so any other type there throws
        // ClassCastException.
        DisplayUtils.open(context, (AdContentData) data);
    }
}
