// Stand-in for Fresco's cache key interface, which a shrinker merged into this package (not served by any registry here); only the members the tree's copies call.
package ads.engine;

/**
 * A key of an image cache entry.
 */
public interface CacheKey {
    String getKeyString();

    /** Whether the key string is used as is (true) or hashed when it names a cached file. */
    boolean usesRawKey();
}
