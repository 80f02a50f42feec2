package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ixnelor.android.obdetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.PathAction;

/**
 * The element-set action: only the ticked properties are saved (a pivot over 100 is held to 100);
 * hide is saved; a saved camera distance reopens as the number typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddElementSetActionTest {

    @Test
    public void tickedPropertiesAndHideAreSaved() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddElementSetAction editor = flow.open(R.id.elementsetbutton, ActivityAddElementSetAction.class);
        flow.pick(editor);
        editor.xText.setText("100");
        editor.xBox.setChecked(true);
        editor.pivotXText.setText("150");
        editor.pivotXBox.setChecked(true);
        editor.yBox.setChecked(false);
        editor.hideButton.setChecked(true);

        PathAction saved = (PathAction) flow.ok(editor);

        assertEquals(Integer.valueOf(100), saved.fillColor); // x
        assertEquals(Integer.valueOf(100), saved.duration);  // pivot x
        assertEquals(null, saved.strokeColor);               // y, not ticked
        assertFalse(saved.enabled2);                          // shown
        assertEquals("p1", saved.resourceKey);
    }

    @Test
    public void aSavedCameraDistanceReopensAsTyped() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddElementSetAction editor = flow.open(R.id.elementsetbutton, ActivityAddElementSetAction.class);
        flow.pick(editor);
        editor.cameraDistanceText.setText("3");
        editor.cameraDistanceBox.setChecked(true);
        PathAction saved = (PathAction) flow.ok(editor);
        assertEquals(1.06f, saved.strokeWidth, 1e-6f);

        // the action row's edit opens the editor with these extras (EditClickListener)
        Intent edit = new Intent(flow.video, ActivityAddElementSetAction.class).putExtra("filename", flow.project.fileName)
                .putExtra("actionid", saved.uuid).putExtra("indexname", saved.getPath());
        ActivityAddElementSetAction reopened = Robolectric.buildActivity(ActivityAddElementSetAction.class, edit).setup().get();
        assertEquals("3", reopened.cameraDistanceText.getText().toString());
    }
}
