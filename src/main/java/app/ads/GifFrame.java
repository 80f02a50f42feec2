/*
 * Mutable holder for one GIF frame's index, delay and bitmap. It can be built empty or with all
 * three values. toString prints the index and the delay but leaves out the bitmap.
 */
package app.ads;

import android.graphics.Bitmap;

public final class GifFrame {
    public int frameIndex;
    public int delay;
    public Bitmap bitmap;

    @Override
    public final String toString() {
        final StringBuilder sb = androidx.appcompat.app.AppHelpers.builder("GifFrame{frameIndex=");
        sb.append(this.frameIndex);
        sb.append(", delay=");
        sb.append(this.delay);
        sb.append('}');
        return sb.toString();
    }

    public GifFrame() {
    }

    public GifFrame(final int frameIndex, final int delay, final Bitmap bitmap) {
        this.frameIndex = frameIndex;
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
