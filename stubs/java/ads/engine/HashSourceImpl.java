// Stand-in for Fresco's MultiCacheKey (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package ads.engine;

import java.util.List;

/**
 * A cache key made of several keys; its key string is that of the first.
 */
public class HashSourceImpl implements CacheKey {
    public final List<CacheKey> keys;

    public HashSourceImpl(List<CacheKey> keys) {
        this.keys = keys;
    }

    @Override
    public String getKeyString() {
        return keys.get(0).getKeyString();
    }

    @Override
    public boolean usesRawKey() {
        return false;
    }
}
