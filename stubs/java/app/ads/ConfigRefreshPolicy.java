// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.content.Context;

/**
 * How long (ms) a fetched ad config stays fresh: the stored "config_refresh_interval", 0 (always refetch) when unset.
 */
public final class ConfigRefreshPolicy {
    private ConfigRefreshPolicy() {
    }

    public static long getRefreshInterval(Context context) {
        PlayerHost host = PlayerHost.getInstance(context);
        synchronized (host.lock) {
            return host.prefs.getLong("config_refresh_interval", 0L);
        }
    }
}
