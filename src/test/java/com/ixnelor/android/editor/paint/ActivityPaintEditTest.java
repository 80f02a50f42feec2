/*
 * Opens the paint editor with its default free brush, draws one horizontal stroke with synthetic
 * touch events, checks that a canvas pixel turns black, and then checks that undo clears it again.
 * Touches are in view coordinates while mainBitmap is in image pixels, so the probe point is
 * divided by the view's getSuofang() value.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.paint.dialog.PathBrushTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPaintEditTest {

    /**
     * Sends a single-pointer event at (x, y) straight to the view and recycles it after dispatch.
     */
    private static void touch(ViewPaint view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void freeBrushStrokePaintsTheCanvasAndUndoRemovesIt() {
        ActivityPaintEdit activity = Robolectric.buildActivity(ActivityPaintEdit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPaint view = activity.paintView;
        assertTrue(view.getDrawShape() instanceof PathBrushTool);
        float scale = view.getSuofang();
        // The stroke passes view point (60, 40), so dividing by scale gives the bitmap pixel under
        // it; with a scale of 2 that is pixel (30, 20).
        int x = (int) (60 / scale);
        int y = (int) (40 / scale);
        // 0 is a fully transparent pixel, so the canvas starts empty at that point.
        assertEquals(0, view.mainBitmap.getPixel(x, y));

        touch(view, MotionEvent.ACTION_DOWN, 20, 40);
        touch(view, MotionEvent.ACTION_MOVE, 60, 40);
        touch(view, MotionEvent.ACTION_MOVE, 100, 40);
        touch(view, MotionEvent.ACTION_UP, 100, 40);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLACK, view.mainBitmap.getPixel(x, y));

        // undo(false) takes back the single stroke, and the pixel returns to transparent.
        view.undo(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.mainBitmap.getPixel(x, y));
    }
}
