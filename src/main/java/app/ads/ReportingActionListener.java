/*
 * Listener that reports an event for the ad through its owner, 116 on success and 117 on
 * cancellation, then passes the outcome to the owner's listener if one is set.
 */
package app.ads;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;

import utils.PromptHelper;

public final class ReportingActionListener implements PromptHelper.Listener {
    public final ExportGifListener owner;
    public final AdContentData adData;

    public ReportingActionListener(ExportGifListener owner, AdContentData adData, AppInfo appInfo) {
        this.owner = owner;
        this.adData = adData;
    }

    @Override
    public final void onSuccess() {
        this.owner.reportEvent(this.adData, "116");
        // The event is reported even when the owner has no listener.
        if (owner.listener != null) {
            owner.listener.onSuccess();
        }
    }

    @Override
    public final void onCancel() {
        this.owner.reportEvent(this.adData, "117");
        if (owner.listener != null) {
            owner.listener.onCancel();
        }
    }
}
