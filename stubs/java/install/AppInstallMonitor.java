// Stand-in for the HMS ads SDK's app-install monitor (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package install;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The listeners of app installs, by package name.
 */
public final class AppInstallMonitor {
    private static final AppInstallMonitor INSTANCE = new AppInstallMonitor();

    private final Map<String, List<Object>> listeners = new HashMap<>();

    private AppInstallMonitor() {
    }

    public static AppInstallMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(String packageName, Object listener) {
        List<Object> list = listeners.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(packageName, list);
        }
        list.add(listener);
    }

    public synchronized void removeListener(String packageName, Object listener) {
        List<Object> list = listeners.get(packageName);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                listeners.remove(packageName);
            }
        }
    }
}
