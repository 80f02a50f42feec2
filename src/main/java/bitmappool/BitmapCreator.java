package bitmappool;

import android.graphics.Bitmap;

import reference.ReleasableReference;

/**
 * Produces a bitmap of the given size and config, wrapped in a releasable reference.
 */
public abstract class BitmapCreator {
    public abstract ReleasableReference<Bitmap> create(int width, int height, Bitmap.Config bitmapConfig);
}
