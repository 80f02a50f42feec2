// Stand-in for Fresco's BitmapPool (com.facebook.imagepipeline.memory.BitmapPool) as the shrunk copy calls it:
// hands out a bitmap of at least the given byte size and takes bitmaps back when their last reference closes.
package pool;

import android.graphics.Bitmap;

import refs.Releaser;

public interface BitmapStore extends Releaser<Bitmap> {
    Bitmap get(int size);
}
