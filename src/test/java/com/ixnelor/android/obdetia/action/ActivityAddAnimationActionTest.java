/*
 * Drives the animation editor with no prior pick, so OK opens the element picker and
 * ActionEditorFlow answers it with "p1"; the saved action is read back as a StyleElement.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.StyleElement;

/** The animation action: move, move style and alpha are saved for the picked element; the alpha text goes through its bar (hundredths). */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddAnimationActionTest {

    @Test
    public void moveStyleAndAlphaAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddAnimationAction editor = flow.open(R.id.addanimactionbutton, ActivityAddAnimationAction.class);
        editor.xView.setText("120");
        // Unchecked, this box is saved as enabled3 false.
        editor.moveXByButton.setChecked(false);
        editor.movestyleButton3.setChecked(true);
        // Typed 0.555 becomes 55 hundredths on the bar, so 0.55 is saved, not 0.56.
        editor.alphaView.setText("0.555");
        editor.timeView.setText("2000");

        StyleElement saved = (StyleElement) flow.ok(editor);

        assertEquals(120, saved.paddingLeft);
        assertFalse(saved.enabled3);
        assertEquals(3, saved.gravity);
        assertEquals(0.55f, saved.alpha2, 0.0001f);
        assertEquals(2000, saved.length);
    }
}
