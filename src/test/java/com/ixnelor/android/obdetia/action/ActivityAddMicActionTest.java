package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.Mp3Element;

/** The microphone action: volume, the voice bars and the length are saved; a length under a second becomes one second. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddMicActionTest {

    @Test
    public void volumePitchAndAtLeastOneSecondAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddMicAction editor = flow.open(R.id.addmicactionbutton, ActivityAddMicAction.class);
        editor.volumeEdit.setText("0.5");
        editor.yudiaoBar.setProgress(15);
        editor.timeEdit.setText("300");

        Mp3Element saved = (Mp3Element) flow.ok(editor);

        assertEquals(0.5f, saved.heightRatio, 0f);
        assertEquals(3f, saved.startOffset, 0f); // pitch is the bar minus 12
        assertEquals(1000, saved.length);
    }
}
