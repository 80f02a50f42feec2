/*
 * A second set of request-state callbacks for a ColorToleranceSeekListener. Every method only
 * calls owner.getClass(), failing with NullPointerException for a null owner and doing nothing
 * else.
 */
package app.ads.util;

import ads.engine.CacheKey;

public final class SecondaryRequestListener implements RequestStateListener<CacheKey> {
public final ColorToleranceSeekListener owner;
	public SecondaryRequestListener(ColorToleranceSeekListener colorToleranceSeekListener) {
        this.owner = colorToleranceSeekListener;
    }
	@Override
    public final void onStart(CacheKey cacheKey) {
        owner.getClass();
    }
	@Override
    public final void onSuccess(CacheKey cacheKey) {
        owner.getClass();
    }
	@Override
    public final void onFailure(CacheKey cacheKey) {
        owner.getClass();
    }
}
