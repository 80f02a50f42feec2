/*
 * Runs when ad loading times out. Under the mediator's lock it sets the timeout flag once, then
 * asks the remote service over AIDL for a spare splash ad. The result is re-posted through
 * TaskExecutor: a returned ad goes to AdMediator.onSpareAdLoaded with code -2, and no ad makes the
 * mediator report failure with -2 and finish loading.
 */
package app.ads;

import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;

import remote.AidlClient;
import util.TaskExecutor;

public final class LoadTimeoutTask implements Runnable {
    public final AdMediator mediator;

    public LoadTimeoutTask(AdMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public final void run() {
        // Locking the mediator keeps the check and the set of loadingTimeout atomic against other
        // code that locks it, so a second run sends no further request.
        synchronized (mediator) {
            AppLogger.logFormatted("AdMediator", "on load task timeout, loadingTimeout: %s", mediator.loadingTimeout);
            // If loadingTimeout is already true, the task does nothing.
            if (!mediator.loadingTimeout) {
                mediator.loadingTimeout = true;
                // Ask the remote service for a spare splash ad once loading has timed out
                AidlClient.getInstance(mediator.context).call("getSpareSplashAd",
                        String.valueOf(mediator.slotParam.getSpareAdParam()), new RemoteCallResultCallback<AdContentData>() {
                            @Override
                            public final void onRemoteCallResult(String api, CallResult<AdContentData> result) {
                                // This callback runs later, outside the synchronized block, and
                                // does not hold the mediator lock.
                                TaskExecutor.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        AdContentData data = result.getData();
                                        if (data != null) {
                                            AdMediator.onSpareAdLoaded(mediator, data, -2);
                                        } else {
                                            mediator.notifyAdFailed(-2);
                                            mediator.finishLoad();
                                        }
                                    }
                                });
                            }
                        }, AdContentData.class);
            }
        }
    }
}
