/*
 * Contract for a bridge command that is attached to an activity, executed on string content with
 * results returned through a remote callback, and carries a payload and status.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import org.json.JSONException;

public interface JsbCommand {
    void attachActivity(Activity activity);

    void execute(Context context, String content, RemoteCallResultCallback<String> remoteCallResultCallback) throws JSONException;

    Object getPayload();

    com.huawei.openalliance.ad.utils.f_2.a_2 getStatus();

    void sendEvent(String event);

    void setPayload(String payload);
}
