/*
 * Start, success and failure callbacks for a request identified by a CacheKey.
 */
package app.ads.util;

import ads.engine.CacheKey;

public interface RequestStateListener<K> {
void onStart(CacheKey cacheKey);
	void onSuccess(CacheKey cacheKey);
	void onFailure(CacheKey cacheKey);
}
