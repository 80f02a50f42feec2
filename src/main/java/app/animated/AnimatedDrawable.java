package app.animated;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import app.backend.FrameSource;
import app.drawable.MediaStateListener;
import app.scheduler.FrameDuration;

/**
 * Plays the frames of a frame source: from start() each frame shows for its duration, on the main
 * looper, until the source's loop count has played (0 plays for ever). The end of every loop is
 * told to animationListener with its zero-based number. frameSource and frameDuration may be
 * replaced while stopped; the bounds, alpha and colour filter are then set again by the caller.
 */
public class AnimatedDrawable extends Drawable implements Animatable {

    /** Told when a loop has been played. */
    public interface AnimationListener {
        void onLoopCompleted(int loopNumber);
    }

    @Nullable
    public FrameSource frameSource;
    @Nullable
    public FrameDuration frameDuration;
    /** The alpha and colour filter set on this drawable; null until one is set. */
    @Nullable
    public MediaStateListener stateListener;
    @Nullable
    public AnimationListener animationListener;

    public boolean running = false;
    public long startTime;
    public int currentFrame = 0;
    public int reportedLoops = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            advance();
        }
    };

    public AnimatedDrawable(@Nullable FrameSource frameSource) {
        this.frameSource = frameSource;
        this.frameDuration = frameSource == null ? null : new FrameDuration(frameSource);
    }

    /** Starts from the first frame and the first loop. */
    @Override
    public void start() {
        if (running || frameSource == null || frameSource.getFrameTotal() <= 0) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        currentFrame = 0;
        reportedLoops = 0;
        invalidateSelf();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, schedule().getDelayToNextFrame(0));
    }

    /** Stops where it is; the frame showing stays. */
    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private FrameDuration schedule() {
        if (frameDuration == null) {
            frameDuration = new FrameDuration(frameSource);
        }
        return frameDuration;
    }

    /** Moves to the frame due now, tells the loops that ended, and waits for the next frame. */
    public void advance() {
        if (!running || frameSource == null) {
            return;
        }
        FrameDuration schedule = schedule();
        long elapsed = SystemClock.uptimeMillis() - startTime;
        int frame = schedule.getFrameAt(elapsed);
        if (frame != currentFrame) {
            currentFrame = frame;
            invalidateSelf();
        }
        int ended = schedule.getLoopAt(elapsed);
        int loops = frameSource.getFrameCount();
        if (loops > 0 && ended > loops) {
            ended = loops;
        }
        boolean finished = schedule.isFinishedAt(elapsed);
        if (finished) {
            running = false;
        }
        while (reportedLoops < ended) {
            int loop = reportedLoops++;
            if (animationListener != null) {
                animationListener.onLoopCompleted(loop);
            }
        }
        if (running) {
            handler.postDelayed(tick, schedule.getDelayToNextFrame(elapsed));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (frameSource != null && currentFrame >= 0 && currentFrame < frameSource.getFrameTotal()) {
            frameSource.drawFrame(canvas, currentFrame);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (frameSource != null) {
            frameSource.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frameSource == null ? -1 : frameSource.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frameSource == null ? -1 : frameSource.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        if (stateListener == null) {
            stateListener = new MediaStateListener();
        }
        stateListener.setAlpha(alpha);
        if (frameSource != null) {
            frameSource.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (stateListener == null) {
            stateListener = new MediaStateListener();
        }
        stateListener.setColorFilter(colorFilter);
        if (frameSource != null) {
            frameSource.setColorFilter(colorFilter);
        }
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
