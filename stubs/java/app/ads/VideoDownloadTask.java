// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import java.util.concurrent.Callable;

/**
 * Asks whether the native ad's videos are downloaded; no ad video store is reached here, so it is the ad's own record (n_2.R()).
 */
public class VideoDownloadTask implements Callable<Boolean> {
    public final NativeProxy proxy;

    public VideoDownloadTask(NativeProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public Boolean call() {
        return proxy.nativeAd != null && proxy.nativeAd.R();
    }
}
