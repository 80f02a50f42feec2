package app.backend;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Hands every call on to a wrapped frame source, so a subclass can change single answers (as
 * ImageElementView's FrameCountDrawable does with the loop count). Without a source it has no
 * frames and draws nothing.
 */
public class FrameDrawableBase implements FrameSource {
    @Nullable
    public final FrameSource source;

    public FrameDrawableBase(@Nullable FrameSource source) {
        this.source = source;
    }

    @Override
    public int getFrameTotal() {
        return source == null ? 0 : source.getFrameTotal();
    }

    @Override
    public int getFrameDuration(int index) {
        return source == null ? 0 : source.getFrameDuration(index);
    }

    @Override
    public int getFrameCount() {
        return source == null ? 0 : source.getFrameCount();
    }

    @Override
    public int getIntrinsicWidth() {
        return source == null ? -1 : source.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return source == null ? -1 : source.getIntrinsicHeight();
    }

    @Override
    public void drawFrame(Canvas canvas, int index) {
        if (source != null) {
            source.drawFrame(canvas, index);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        if (source != null) {
            source.setBounds(bounds);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (source != null) {
            source.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (source != null) {
            source.setColorFilter(colorFilter);
        }
    }
}
