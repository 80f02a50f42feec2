/*
 * Starts the colour picking screen with a colour string as its file extra and lets it lay out. It
 * checks that the view's tool is a PathListShape, then presses the finish view. The colors extra
 * must return the colour that was passed in; since the canvas is filled with that one colour, this
 * holds wherever the pick lands.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;

import app.paint.dialog.PathListShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPaintEditQuseTest {

    @Test
    public void pickerOpensTheGivenSourceAndReturnsItsColour() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaintEditQuse.class);
        // A colour as source: the canvas is filled with it.
        intent.putExtra("file", "#ff3366cc");
        ActivityPaintEditQuse activity = Robolectric.buildActivity(ActivityPaintEditQuse.class, intent).setup().get();
        // Idling lets the main-thread work queued at setup run before the tool check below.
        shadowOf(Looper.getMainLooper()).idle();

        // Once laid out the screen starts picking by itself.
        assertTrue(activity.paintView.getDrawShape() instanceof PathListShape);

        // The finish view sets the result and finishes, and the colour comes back in the same
        // #aarrggbb text form it was given.
        activity.findViewById(R.id.wanchengquseview).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("#ff3366cc", shadow.getResultIntent().getStringExtra("colors"));
        assertTrue(activity.isFinishing());
    }
}
