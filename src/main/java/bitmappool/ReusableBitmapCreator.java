/*
 * Hands out bitmaps taken from a pool. create asks the pool for a bitmap by the byte count that
 * the requested size and config need, and checks that its allocation is large enough. It then
 * reshapes the bitmap in place to that size and config and wraps it in a closeable reference
 * together with the pool and the factory's prepared handler.
 */
package bitmappool;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.imageutils.BitmapUtil;

import ads.engine.AdApiHelper;

import factory.ReferenceFactory;
import factory.ReferenceHandler;

import pool.BitmapStore;

import reference.CloseableReference;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class ReusableBitmapCreator extends BitmapCreator {
    public final BitmapStore pool;
    public final ReferenceFactory poolConfig;

    public ReusableBitmapCreator(BitmapStore pool, ReferenceFactory poolConfig) {
        this.pool = pool;
        this.poolConfig = poolConfig;
    }

    @Override
    public final CloseableReference<Bitmap> create(int width, int height, Bitmap.Config bitmapConfig) {
        int bytesPerPixel = BitmapUtil.getPixelSizeForBitmapConfig(bitmapConfig);
        // Bytes needed; e.g. 100 by 50 in ARGB_8888, at 4 bytes per pixel, gives 20000.
        int requiredByteCount = width * height * bytesPerPixel;

        Bitmap bitmap = this.pool.get(requiredByteCount);

        // reconfigure needs the existing allocation to hold the new size, so a pooled bitmap that
        // is too small is rejected here first.
        AdApiHelper.checkArgument(bitmap.getAllocationByteCount() >= (width * height * BitmapUtil.getPixelSizeForBitmapConfig(bitmapConfig)));
        bitmap.reconfigure(width, height, bitmapConfig);

        ReferenceHandler handler = this.poolConfig.handler;
        handler.prepare();
        return CloseableReference.of(bitmap, this.pool, handler, null);
    }
}
