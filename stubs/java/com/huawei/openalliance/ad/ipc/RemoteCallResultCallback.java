// Stand-in for the HMS ads SDK's internal com.huawei.openalliance.ad.ipc.RemoteCallResultCallback (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.openalliance.ad.ipc;

/**
 * Told the result of a remote call.
 */
public interface RemoteCallResultCallback<T> {
    void onRemoteCallResult(String method, CallResult<T> result);
}
