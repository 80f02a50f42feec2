/*
 * Remote command "pps.listener.appstatus.unregister". execute hands the JSON content to
 * resolveContent with false and an UnregisterCallback bound to the same context.
 */
package app.ads;

import android.content.Context;

import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

public final class AppStatusUnregisterAction extends HueTextWatcher {
    public AppStatusUnregisterAction() {
        super("pps.listener.appstatus.unregister");
    }

    @Override
    public final void execute(final Context context, final String jsonString, final RemoteCallResultCallback<String> remoteCallResultCallback) {
        this.resolveContent(context, jsonString, false, new UnregisterCallback(context));
    }
}
