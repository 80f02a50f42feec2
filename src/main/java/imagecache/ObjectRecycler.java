package imagecache;

import ads.engine.CacheKey;

/**
 * Small pool kept as a linked list through next, guarded by lock and capped at five instances.
 */
public final class ObjectRecycler {
    public static final Object lock = new Object();
    public static int poolSize = 0;
    public static ObjectRecycler pool = null;
    public CacheKey cacheKey;
    public ObjectRecycler next;

    /**
     * Takes an instance from the pool.
     *
     * @return a recycled instance, if available; otherwise a new instance
     */
    public static ObjectRecycler obtain() {
        synchronized (lock) {
            if (pool != null) {
                ObjectRecycler instance = pool;
                pool = instance.next;
                // Detached so that a handed-out instance does not keep the rest of the pool
                // reachable.
                instance.next = null;
                poolSize--;
                return instance;
            }
        }
        // Created outside the lock, because a new instance touches no shared state.
        return new ObjectRecycler();
    }

    /**
     * Releases this instance back into the pool, which keeps at most five.
     */
    public void recycle() {
        synchronized (lock) {
            // Once five are pooled, further instances are dropped and left to garbage collection.
            if (poolSize < 5) {
                poolSize++;
                if (pool != null) {
                    next = pool;
                }
                pool = this;
            }
        }
    }
}
