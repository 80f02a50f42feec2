// Stand-in for the HMS ads SDK's app-status listener registry (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package status;

import android.content.Context;

import java.util.HashMap;

/**
 * The app-status listeners registered for ad contents, by content id.
 */
public final class AppStatusListenerManager {
    private static AppStatusListenerManager instance;

    public final HashMap<String, StatusListener> listeners = new HashMap<>();

    private AppStatusListenerManager() {
    }

    public static synchronized AppStatusListenerManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatusListenerManager();
        }
        return instance;
    }

    /**
     * A listener of one package's install status.
     */
    public static class StatusListener {
        public final String packageName;

        public StatusListener(String packageName) {
            this.packageName = packageName;
        }
    }
}
