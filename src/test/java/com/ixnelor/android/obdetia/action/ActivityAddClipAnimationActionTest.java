/*
 * Drives the clip animation editor with no prior pick, so OK opens the element picker and
 * ActionEditorFlow answers it with "p1". The saved action is read back as a SpacerElement, whose
 * fields hold the typed values.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.SpacerElement;

/** The clip animation action: move, rotation, scale, time and the reset box are saved for the picked element. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddClipAnimationActionTest {

    @Test
    public void moveRotationScaleAndResetAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddClipAnimationAction editor = flow.open(R.id.addclipanimactionbutton, ActivityAddClipAnimationAction.class);
        editor.xText.setText("40");
        editor.rotationText.setText("90");
        editor.scaleXText.setText("2");
        editor.timeText.setText("1500");
        editor.resetBox.setChecked(true);

        SpacerElement saved = (SpacerElement) flow.ok(editor);

        assertEquals(40, saved.paddingLeft);
        // The rotation is saved in paddingRight.
        assertEquals(90, saved.paddingRight);
        assertEquals(2f, saved.scaleX, 0f);
        assertEquals(1500, saved.length);
        // The ticked reset box is saved as flipped.
        assertTrue(saved.flipped);
        // "p1" here comes from the picker that OK opened, since this test never calls pick.
        assertEquals("p1", saved.resourceKey);
    }
}
