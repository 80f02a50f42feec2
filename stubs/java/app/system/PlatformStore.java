// Stand-in for the HMS ads SDK's platform-info store (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.system;

/**
 * Holds the platform entry; load() and save() keep it in memory, guarded by lock.
 */
public class PlatformStore {
    public final Object lock = new Object();
    public Entry entry = new Entry();
    private Entry saved;

    public void load() {
        if (saved != null) {
            entry = saved;
        }
    }

    public void save(Entry e) {
        saved = e;
    }

    /**
     * The stored platform information.
     */
    public static class Entry {
        public String platformVersion;
    }
}
