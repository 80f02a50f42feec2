/*
 * Tests the colour picker screen, which takes a colour in the SelectedColor extra and on OK
 * returns the current colour under the same key. A swatch tap replaces the colour, and the colour
 * bars then change single channels of it. Cancel returns no colour.
 */
package com.ixnelor.android.obdetia.tools.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityColorSelectTest {

    private static ActivityColorSelect open(int color) {
        Intent intent = new Intent().putExtra("SelectedColor", color);
        return Robolectric.buildActivity(ActivityColorSelect.class, intent).setup().get();
    }

    @Test
    public void okReturnsTheColourItWasGiven() {
        // The top byte of this value is below 0xff, so the check shows that the whole int, alpha
        // included, comes back unchanged.
        ActivityColorSelect screen = open(0x80112233);
        screen.findViewById(R.id.okbutton).performClick();
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0x80112233, shadow.getResultIntent().getIntExtra("SelectedColor", 0));
    }

    @Test
    public void aSwatchAndTheBarsChangeTheColour() {
        ActivityColorSelect screen = open(Color.BLACK);
        LinearLayout swatches = screen.findViewById(R.id.colorselect_swatches);
        swatches.getChildAt(3).performClick();
        assertEquals(Color.RED, screen.color);
        screen.blueBar.setProgress(0x40);
        screen.findViewById(R.id.okbutton).performClick();
        // Swatch 3 sets pure red, 0xffff0000. The blue bar at 0x40 changes only the low byte,
        // giving 0xffff0040.
        assertEquals(0xffff0040, shadowOf(screen).getResultIntent().getIntExtra("SelectedColor", 0));
    }

    @Test
    public void cancelReturnsNothing() {
        ActivityColorSelect screen = open(Color.BLUE);
        // The screen was given a colour, yet cancel must still report RESULT_CANCELED.
        screen.findViewById(R.id.cancelbutton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
