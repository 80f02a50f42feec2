// Stand-in for the HMS ads SDK's provider of the sandbox (kit) client (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package remote;

import android.content.Context;

/**
 * The client of the in-app ads kit; on this host it is the same client as AidlClient's.
 */
public final class RemoteClientProvider {
    private RemoteClientProvider() {
    }

    public static AidlClient getClient(Context context) {
        return AidlClient.get(context);
    }
}
