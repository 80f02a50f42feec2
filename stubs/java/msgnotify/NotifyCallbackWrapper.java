// Stand-in for the HMS ads SDK's remote-result-to-message adapter (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package msgnotify;

import android.content.Intent;

import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.msgnotify.NotifyCallback;

/**
 * Passes each successful remote result (code 200) with data to the callback as a message; its data is the intent's "msg_data" extra.
 */
public class NotifyCallbackWrapper implements RemoteCallResultCallback<String> {
    public final NotifyCallback callback;

    public NotifyCallbackWrapper(NotifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRemoteCallResult(String method, CallResult<String> result) {
        if (callback != null && result != null && result.getCode() == 200 && result.getData() != null) {
            callback.onMessageNotify(method, new Intent().putExtra("msg_data", result.getData()));
        }
    }
}
