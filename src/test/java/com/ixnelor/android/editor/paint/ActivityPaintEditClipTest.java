/*
 * Opens the clip editor on a 400 by 400 canvas and paints one stroke by sending touch events to
 * its paint view. It then applies the stroke, confirms the dialog's first button, and waits for
 * the outline. A second apply returns RESULT_OK and leaves the outline in
 * MainApplication.instance.pointLists. That field is set to null at the start, so the final check
 * sees only this run's result.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixnelor.android.obdetia.R;

import java.util.List;

import app.core.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPaintEditClipTest {

    /**
     * Builds each event with a single pointer at view coordinates and no meta state, dispatches it
     * straight to the view, then recycles it to the MotionEvent pool.
     */
    private static void touch(ViewPaint view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void paintedMaskComesBackAsAnOutline() throws Exception {
        MainApplication.instance.pointLists = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaintEditClip.class);
        intent.putExtra("width", 400);
        intent.putExtra("height", 400);
        ActivityPaintEditClip activity = Robolectric.buildActivity(ActivityPaintEditClip.class, intent).setup().get();
        // Runs whatever setup posted to the main thread before the first touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPaint view = activity.paintView;
        // Down, two moves and an up at the last point make one continuous stroke, 100 pixels to
        // the right and 20 down from (100, 100).
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 150, 110);
        touch(view, MotionEvent.ACTION_MOVE, 200, 120);
        touch(view, MotionEvent.ACTION_UP, 200, 120);
        shadowOf(Looper.getMainLooper()).idle();

        activity.applyButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.firstbutton).performClick();
        // the contour search runs on a worker thread and posts its result back
        for (int i = 0; i < 100 && activity.clipOutlines == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // and lets the posted preview run
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // After the first apply the editor has left edit mode and holds exactly one outline for
        // the single stroke.
        assertFalse(activity.editMode);
        assertEquals(1, activity.clipOutlines.size());

        activity.applyButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<List<Point>> outlines = MainApplication.instance.pointLists;
        assertEquals(1, outlines.size());
        assertTrue(outlines.get(0).size() > 4);
    }
}
