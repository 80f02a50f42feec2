/*
 * Sizes cache entries, each of which must be a HeightWatcher.Entry. The entry's stored size is
 * used when sizeConfig.useStoredSize is set; otherwise the delegate measures the value held by
 * valueRef.
 */
package app.ads.util;

public final class WeightedCacheSizer implements SizeEstimator {
public final CoordToleranceSeekListener sizeConfig;
public final SizeEstimator delegate;
    public WeightedCacheSizer(CoordToleranceSeekListener sizeConfig, SizeEstimator delegate) {
        this.sizeConfig = sizeConfig;
        this.delegate = delegate;
    }
@Override
    public final int getSize(Object obj) {
        HeightWatcher.Entry valueWrapper = (HeightWatcher.Entry) obj;
        return this.sizeConfig.useStoredSize ? valueWrapper.size : this.delegate.getSize(valueWrapper.valueRef.get());
    }
}
