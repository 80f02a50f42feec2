// Stand-in for Fresco's CountingMemoryCache (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.ads.util;

import reference.CloseableReference;

/**
 * A memory cache; only its entry type is used here.
 */
public class HeightWatcher {
    /**
     * A cache entry: the reference to the value and the size stored with it.
     */
    public static class Entry {
        public CloseableReference valueRef;
        public int size;
    }
}
