package app.scheduler;

import app.backend.FrameSource;

/**
 * Which frame of a source shows at a time since the animation started, and when its loops end.
 */
public final class FrameDuration {
    public final FrameSource source;

    public FrameDuration(FrameSource source) {
        this.source = source;
    }

    /** The length of one loop in ms: the sum of the frame durations, e.g. 40 + 40 + 120 = 200. */
    public long getLoopDuration() {
        long total = 0;
        for (int i = 0; i < source.getFrameTotal(); i++) {
            total += source.getFrameDuration(i);
        }
        return total;
    }

    /** The zero-based loop that is playing at elapsed ms (1 at 250 ms with 200 ms loops). */
    public int getLoopAt(long elapsed) {
        long loop = getLoopDuration();
        return loop <= 0 ? 0 : (int) (elapsed / loop);
    }

    /** Whether all loops of a source with a loop count have played by elapsed ms. */
    public boolean isFinishedAt(long elapsed) {
        int loops = source.getFrameCount();
        return loops > 0 && getLoopAt(elapsed) >= loops;
    }

    /** The frame showing at elapsed ms; once finished, the last frame stays. */
    public int getFrameAt(long elapsed) {
        int total = source.getFrameTotal();
        long loop = getLoopDuration();
        if (total <= 0) {
            return -1;
        }
        if (loop <= 0 || isFinishedAt(elapsed)) {
            return total - 1;
        }
        long inLoop = elapsed % loop;
        for (int i = 0; i < total; i++) {
            inLoop -= source.getFrameDuration(i);
            if (inLoop < 0) {
                return i;
            }
        }
        return total - 1;
    }

    /** Ms from elapsed until the next frame starts (at least 1). */
    public long getDelayToNextFrame(long elapsed) {
        long loop = getLoopDuration();
        if (loop <= 0) {
            return 1;
        }
        long inLoop = elapsed % loop;
        long end = 0;
        for (int i = 0; i < source.getFrameTotal(); i++) {
            end += source.getFrameDuration(i);
            if (end > inLoop) {
                return Math.max(1, end - inLoop);
            }
        }
        return Math.max(1, loop - inLoop);
    }
}
