/*
 * Reports a play-start event for the ad resolved from request content; it is built with the same
 * command name as JsbPlayResumeEvent.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import app.report.DisplayUtils;

public final class JsbPlayStartEvent extends AbstractRemoteCommand {
    public JsbPlayStartEvent() {
        super("pps.event.show");
    }

    @Override
    public final void execute(Context context, String content, RemoteCallResultCallback<String> callback) {
        AppLogger.info("JsbReportPlayStartEvent", "start");
        // When content resolves to ad data, the listener reports playStart with all four extra
        // arguments null and then sends a true result to the caller.
        resolveContent(context, content, false, new ColorReplaceCheckListener() {
            @Override
            public final void onContent(AdContentData adContentData) {
                DisplayUtils.reportEvent(context, adContentData, "playStart", null, null, null, null);
                sendResult(callback, true);
            }
        });
    }
}
