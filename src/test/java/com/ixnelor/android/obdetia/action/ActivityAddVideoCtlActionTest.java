package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.VideoClipAction;

/** The video control action: pause and a changed speed are saved; the unchanged volume is not sent, so it stays unset. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddVideoCtlActionTest {

    @Test
    public void pauseAndAChangedSpeedAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddVideoCtlAction editor = flow.open(R.id.addvideoctlbutton, ActivityAddVideoCtlAction.class);
        editor.pauseButton.setChecked(true);
        editor.speedEdit.setText("12");

        VideoClipAction saved = (VideoClipAction) flow.ok(editor);

        assertTrue(saved.keepAudio);
        assertEquals(8f, saved.speed, 0f); // held to 0.1..8
        assertEquals(null, saved.volume);
    }
}
