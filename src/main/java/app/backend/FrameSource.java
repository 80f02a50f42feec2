package app.backend;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 * The frames of an animated image, drawn into the bounds last set.
 */
public interface FrameSource {
    /** Frames in one loop. */
    int getFrameTotal();

    /** How long frame index shows, in ms. */
    int getFrameDuration(int index);

    /** How many loops to play; 0 plays for ever. */
    int getFrameCount();

    int getIntrinsicWidth();

    int getIntrinsicHeight();

    void drawFrame(Canvas canvas, int index);

    void setBounds(Rect bounds);

    void setAlpha(int alpha);

    void setColorFilter(ColorFilter colorFilter);
}
