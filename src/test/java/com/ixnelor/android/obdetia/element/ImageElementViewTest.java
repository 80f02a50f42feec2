package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.animated.AnimatedDrawable;
import app.backend.FrameSource;
import app.controller.ImageController;

/**
 * A GIF action played through Drawee (animated WebP) with a repeat count: the view limits the
 * animation to that many loops and reports each ended loop, as the GIF drawable does, so the
 * player can finish the action after the last one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageElementViewTest {

    /** Three frames of 40 ms that would play for ever. */
    private static final class Frames implements FrameSource {
        @Override public int getFrameTotal() { return 3; }
        @Override public int getFrameDuration(int index) { return 40; }
        @Override public int getFrameCount() { return 0; }
        @Override public int getIntrinsicWidth() { return 10; }
        @Override public int getIntrinsicHeight() { return 10; }
        @Override public void drawFrame(Canvas canvas, int index) { }
        @Override public void setBounds(Rect bounds) { }
        @Override public void setAlpha(int alpha) { }
        @Override public void setColorFilter(ColorFilter colorFilter) { }
    }

    @Test
    public void repeatCountStopsTheAnimationAfterReportingEachLoop() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ImageElementView view = new ImageElementView(RuntimeEnvironment.getApplication());
        List<Integer> loops = new ArrayList<>();
        view.loadImageUri(loops::add, 2, null);

        // what the controller hands on once the image pipeline has decoded an animation
        AnimatedDrawable animation = new AnimatedDrawable(new Frames());
        ImageController controller = (ImageController) view.draweeView.getController();
        controller.listeners.get(0).onImageLoaded("webp", null, animation);
        assertEquals(120, view.getLoopDurationMs());
        animation.start();
        assertTrue(animation.isRunning());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(Arrays.asList(0, 1), loops);
        assertFalse(animation.isRunning());
    }
}
