/*
 * Runs three background jobs on a bare 100x100 ViewPaint and waits for each from the test thread.
 * The sketch and bucket jobs count as done once undoStack has an entry. The removal brush counts
 * as done once the progress listener's onDone fires.
 */
package app.paint.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ixnelor.android.editor.paint.ViewPaint;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The paint-layer jobs of the tools popup, as the dialogs start them on the paint view: sketch
 * (sumiao: ScaleOp -> applyLayer -> BlurThread), paint bucket (FillAtPointTask OK -> applyRegion ->
 * OilPaintThread) and the object-removal brush (PinkOutlineTool stroke -> MagicWandFillTask ->
 * OpenCV inpaint).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintLayerJobsTest {
    private ViewPaint view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ViewPaint(activity);
        view.resize(100, 100);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30);
        paint.setColor(Color.RED);
        // The jobs read currentPaint. The bucket test expects this red. The 30-pixel width lets
        // the stroke along y = 50 span rows 35..65, covering the whole red square.
        view.currentPaint = paint;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives a job up to 20 seconds, checking every 20 ms. It returns either way, so the
        // assertions that follow are what report a timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void sketchWhitensFlatMidTonesAndIsUndoable() throws Exception {
        view.mainBitmap.eraseColor(0xFF646464);
        // The overlay is prepared from the main bitmap before applyLayer, and it must be null
        // again once the job commits.
        view.overlayBitmap = BasePaintTool.scaleBitmap(view.mainBitmap);
        view.applyLayer(5, true);
        waitFor(() -> !view.undoStack.isEmpty());

        assertNull(view.overlayBitmap);
        // A committed job adds exactly one undo step.
        assertEquals(1, view.undoStack.size());
        // Gray 100 dodged with its inverted blur (155) comes out near 249.
        assertTrue(Color.red(view.mainBitmap.getPixel(50, 50)) > 200);
    }

    @Test
    public void bucketFillPaintsOnlyTheTouchedRegion() throws Exception {
        view.mainBitmap.eraseColor(Color.WHITE);
        for (int y = 0; y < 100; y++) {
            for (int x = 60; x < 100; x++) {
                view.mainBitmap.setPixel(x, y, Color.BLACK);
            }
        }
        view.overlayBitmap = BasePaintTool.scaleBitmap(view.mainBitmap);
        // applyRegion(x, y, tolerance, edge, apply) as OilPaintSetDialog's OK passes it.
        view.applyRegion(10, 30, 0, 0, true);
        waitFor(() -> !view.undoStack.isEmpty());

        // (10,30) is the touch point and (55,90) another pixel of the same white area. The black
        // block from x = 60 must keep its colour with tolerance 0.
        assertEquals(Color.RED, view.mainBitmap.getPixel(10, 30));
        assertEquals(Color.RED, view.mainBitmap.getPixel(55, 90));
        assertEquals(Color.BLACK, view.mainBitmap.getPixel(80, 30));
    }

    @Test
    public void removalStrokeInpaintsTheObjectUnderIt() throws Exception {
        // OpenCV's native library has to be loaded before the inpaint step calls into it.
        System.loadLibrary(Core.NATIVE_LIBRARY_NAME);
        view.mainBitmap.eraseColor(Color.WHITE);
        for (int y = 45; y < 55; y++) {
            for (int x = 45; x < 55; x++) {
                view.mainBitmap.setPixel(x, y, Color.RED);
            }
        }
        final CountDownLatch done = new CountDownLatch(1);
        view.setDrawProgressListener(new PaintCallback() {
            @Override
            public void onDone() {
                done.countDown();
            }

            @Override
            public void onStart() {
            }
        });
        view.setShape(new PinkOutlineTool(false));
        // The stroke runs from x 20 to 80 along y = 50, crossing past both sides of the red square
        // at 45..54.
        view.handleTouch(MotionEvent.ACTION_DOWN, 20, 50);
        for (int x = 30; x <= 80; x += 10) {
            view.handleTouch(MotionEvent.ACTION_MOVE, x, 50);
        }
        view.handleTouch(MotionEvent.ACTION_UP, 80, 50);

        assertTrue(done.await(20, TimeUnit.SECONDS));
        int centre = view.mainBitmap.getPixel(50, 50);
        // Green and blue over 200 at the centre mean the red has been replaced by colour from the
        // white around it. (5,5), far from the stroke, stays pure white.
        assertTrue(Color.green(centre) > 200 && Color.blue(centre) > 200);
        assertEquals(Color.WHITE, view.mainBitmap.getPixel(5, 5));
    }
}
