/*
 * Holds an animated image's frame source with a preview bitmap reference and a list of frame
 * references, all taken by clone calls from an AnimatedImageStateBuilder.
 */
package animated.frames;

import android.graphics.Bitmap;

import reference.CloseableReference;

import java.util.ArrayList;
import java.util.Objects;

public final class AnimatedImageState {
    public final AnimatedFrameSource frameSource;
    public CloseableReference<Bitmap> previewBitmap;
    public ArrayList frameRefs;

    public AnimatedImageState(AnimatedImageStateBuilder animatedImageStateBuilder) {
        // A builder without a frame source makes this throw NullPointerException.
        this.frameSource = Objects.requireNonNull(animatedImageStateBuilder.frameSource);
        this.previewBitmap = CloseableReference.cloneOrNull(animatedImageStateBuilder.previewBitmap);
        this.frameRefs = CloseableReference.cloneListOrNull(animatedImageStateBuilder.frameRefs);
    }
}
