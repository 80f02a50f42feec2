/*
 * Sets three check boxes on the brush settings screen, presses OK, and reads the stored options
 * back through PaintSettings. The brush flag file is deleted first, so if it exists afterwards it
 * can only have come from this OK press.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.ixnelor.android.obdetia.R;

import app.paint.dialog.PaintSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityHuabiSetTest {

    @Test
    public void okStoresTheBrushOptionsTheEditorReadsBack() {
        PaintSettings.getBrushFile().delete();
        ActivityHuabiSet activity = Robolectric.buildActivity(ActivityHuabiSet.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.yuanxingbibutton)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.showbijianbutton)).setChecked(false);
        ((CheckBox) activity.findViewById(R.id.mohucheckbox)).setChecked(true);

        activity.findViewById(R.id.okbutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The round box was unchecked, so element 0 of the loaded round settings must be false.
        assertFalse(PaintSettings.loadRoundSettings()[0]);
        // the pen tip is hidden by the presence of its flag file
        assertTrue(PaintSettings.getBrushFile().exists());
        // The checked blur box is stored as 1 in element 0 of loadBlurSettings.
        assertEquals(1, PaintSettings.loadBlurSettings()[0]);
    }
}
