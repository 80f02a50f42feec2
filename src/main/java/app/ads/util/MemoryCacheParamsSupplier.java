/*
 * Supplies memory-cache parameters sized from the runtime's maximum heap, computed afresh on each
 * get call.
 */
package app.ads.util;

import java.util.concurrent.TimeUnit;

import supply.ValueSupplier;

public final class MemoryCacheParamsSupplier implements ValueSupplier {
public static final long expiryMillis = TimeUnit.MINUTES.toMillis(5);
	@Override
    public final Object get() {
        // A heap below 16 MiB gives 1 MiB, below 32 MiB gives 2 MiB, and anything larger gives 4
        // MiB. A 256 MiB heap yields 4 MiB as the first and third arguments, with 512 KiB, one
        // eighth, as the fourth.
        int maxAvailableSize = (int) Math.min(Runtime.getRuntime().maxMemory(), 2147483647L);
		int i;
        if (maxAvailableSize < 16777216) {
            i = 1048576;
        } else if (maxAvailableSize < 33554432) {
            i = 2097152;
        } else {
            i = 4194304;
        }
        int maxAvailableSize2 = i / 8;
        CacheParams defaultBitmapAndEncodedImagesParams = new CacheParams(i, Integer.MAX_VALUE, i, maxAvailableSize2, expiryMillis);
        return defaultBitmapAndEncodedImagesParams;
    }
}
