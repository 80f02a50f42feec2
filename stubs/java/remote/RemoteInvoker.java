// Stand-in for the HMS ads SDK's synchronous remote invoker (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package remote;

import android.content.Context;

import com.huawei.openalliance.ad.ipc.CallResult;

/**
 * Calls an api of the HMS Core ads service and waits for the result. There is no such service on this host, so the
 * result is code -1 ("remote service unavailable") with no data.
 */
public class RemoteInvoker {
    private static RemoteInvoker instance;

    RemoteInvoker() {
    }

    public static synchronized RemoteInvoker getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteInvoker();
        }
        return instance;
    }

    public <T> CallResult<T> invoke(String api, String json, Class<T> type, boolean withApp) {
        CallResult<T> result = new CallResult<>();
        result.setCode(-1);
        result.setMsg("remote service unavailable");
        return result;
    }
}
