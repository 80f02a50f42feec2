/*
 * Gathers a frame source, a preview bitmap reference and a frame reference list, then build()
 * makes an AnimatedImageState from them and gives up its own references.
 */
package animated.frames;

import android.graphics.Bitmap;

import reference.CloseableReference;

import java.util.ArrayList;

public final class AnimatedImageStateBuilder {
    public final AnimatedFrameSource frameSource;
    public CloseableReference<Bitmap> previewBitmap;
    public ArrayList frameRefs;

    public AnimatedImageStateBuilder(AnimatedFrameSource animatedFrameSource) {
        this.frameSource = animatedFrameSource;
    }

    public AnimatedImageState build() {
        try {
            return new AnimatedImageState(this);
        } finally {
            // The built state holds its own copies; release the builder's references.
            CloseableReference.closeSafely(this.previewBitmap);
            // This also runs when the constructor throws; a later build() hands these null fields
            // to the new state.
            this.previewBitmap = null;
            CloseableReference.closeListSafely(this.frameRefs);
            this.frameRefs = null;
        }
    }
}
