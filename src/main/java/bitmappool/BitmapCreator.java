/*
 * Abstract source of bitmaps of a given size and config, returned as closeable references.
 */
package bitmappool;

import android.graphics.Bitmap;

import reference.CloseableReference;

public abstract class BitmapCreator {
    public abstract CloseableReference<Bitmap> create(int width, int height, Bitmap.Config bitmapConfig);
}
