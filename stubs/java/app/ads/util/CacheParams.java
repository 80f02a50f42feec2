// Stand-in for Fresco's MemoryCacheParams (merged by a shrinker into this package; not served by any registry here); only the members the tree's copies call.
package app.ads.util;

/**
 * The size limits of a memory cache.
 */
public class CacheParams {
    public final int maxCacheSize;
    public final int maxCacheEntries;
    public final int maxEvictionQueueSize;
    public final int maxEvictionQueueEntries;
    public final long paramsCheckIntervalMs;

    public CacheParams(int maxCacheSize, int maxCacheEntries, int maxEvictionQueueSize, int maxEvictionQueueEntries,
            long paramsCheckIntervalMs) {
        this.maxCacheSize = maxCacheSize;
        this.maxCacheEntries = maxCacheEntries;
        this.maxEvictionQueueSize = maxEvictionQueueSize;
        this.maxEvictionQueueEntries = maxEvictionQueueEntries;
        this.paramsCheckIntervalMs = paramsCheckIntervalMs;
    }
}
