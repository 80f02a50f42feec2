/*
 * Handles the command registered as pps.download.cancel. It resolves ad content from the request
 * string, wraps the content in a download info object and hands that to the configured download
 * manager, then reports success.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.u_2;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

/**
 * 作用：取消下载命令，继承自 DownloadCommand
 */
public final class DownloadCancelCommand extends DownloadCommand {
    public DownloadCancelCommand() {
        super("pps.download.cancel");
    }

    @Override
    public final void execute(Context context, String str, RemoteCallResultCallback<String> remoteCallResultCallback) {
        // The result of resolving the content arrives through the onContent callback.
        resolveContent(context, str, false, new ColorReplaceCheckListener() {
            @Override
            public final void onContent(AdContentData adContentData) {
                if (adContentData != null) {
                    u_2 downloadInfo = new u_2(adContentData);
                    // startDownload first applies the request's source field and, if the agreement
                    // is accepted, calls Code on the manager.
                    startDownload(context, str).a(context, downloadInfo);
                    sendResult(remoteCallResultCallback, true);
                } else {
                    // A null content result reports failure code 3002 under this command's name.
                    sendResult(remoteCallResultCallback, commandName, 3002, null, true);
                }
            }
        });
    }
}
