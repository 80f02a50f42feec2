/*
 * Cache hooks: deciding whether a filtered entry is removed, and reacting to get and put by key.
 */
package app.ads.util;

import ads.engine.CacheKey;
import filter.EntryFilter;
import reference.CloseableReference;

public interface CacheEntryCallback<K, V> {
boolean onRemove(EntryFilter.Condition entry);
	CloseableReference onGet(CacheKey key);
	CloseableReference onPut(CacheKey key, CloseableReference closeableReference);
}
