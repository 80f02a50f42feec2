// Stand-in for the HMS ads SDK's AIDL client to the HMS Core ads service (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package remote;

import android.content.Context;

import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

/**
 * Calls an api of the HMS Core ads service. There is no such service on this host, so every call is answered at once
 * with code -1 ("remote service unavailable") and no data.
 */
public class AidlClient {
    private static AidlClient instance;

    public final Context context;

    AidlClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AidlClient get(Context context) {
        if (instance == null) {
            instance = new AidlClient(context);
        }
        return instance;
    }

    public static AidlClient getInstance(Context context) {
        return get(context);
    }

    public <T> void invoke(String api, String json, RemoteCallResultCallback<T> callback, Class<T> type) {
        if (callback != null) {
            CallResult<T> result = new CallResult<>();
            result.setCode(-1);
            result.setMsg("remote service unavailable");
            callback.onRemoteCallResult(api, result);
        }
    }

    public <T> void call(String api, String json, RemoteCallResultCallback<T> callback, Class<T> type) {
        invoke(api, json, callback, type);
    }
}
