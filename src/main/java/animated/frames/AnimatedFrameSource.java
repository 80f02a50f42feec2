/*
 * Declares the frame data an animated image exposes: dimensions, frame count, per-index frames and
 * frame info, durations, loop count, bitmap config, current index, and dispose().
 */
package animated.frames;

import android.graphics.Bitmap;

import com.facebook.animated.webp.WebPFrame;
import com.facebook.imagepipeline.animated.base.AnimatedDrawableFrameInfo;

public interface AnimatedFrameSource {
    void dispose();

    Bitmap.Config getBitmapConfig();

    WebPFrame getFrame(int index);

    AnimatedDrawableFrameInfo getFrameInfo(int index);

    int getFrameCount();

    int[] getFrameDurations();

    int getHeight();

    int getWidth();

    int getLoopCount();

    int getCurrentFrameIndex();
}
