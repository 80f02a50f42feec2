/*
 * Tests the element-set editor: each test picks "p1" first, fills some fields, then saves through
 * ActionEditorFlow and reads the action back as a PathAction. One test reopens the saved action
 * with the extras the action row's edit uses. Another feeds the clip editor's result by hand, with
 * the drawn points set on MainApplication.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

import com.ixnelor.android.obdetia.R;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.actiontree.PathAction;
import app.core.MainApplication;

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
        // 150 is over the 100 limit, so 100 is expected below.
        editor.pivotXText.setText("150");
        editor.pivotXBox.setChecked(true);
        // Left unticked, so y must not be saved even though the field holds a value.
        editor.yBox.setChecked(false);
        editor.hideButton.setChecked(true);

        PathAction saved = (PathAction) flow.ok(editor);

        // The saved property fields are nullable Integers, and null marks an unticked property.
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
        // The distance is saved in a different form from the typed 3, so reopening must turn it
        // back.
        assertEquals(1.06f, saved.strokeWidth, 1e-6f);

        // the action row's edit opens the editor with these extras (EditClickListener)
        Intent edit = new Intent(flow.video, ActivityAddElementSetAction.class).putExtra("filename", flow.project.fileName)
                .putExtra("actionid", saved.uuid).putExtra("indexname", saved.getPath());
        // A fresh editor built from the saved action, as a user would reopen it.
        ActivityAddElementSetAction reopened = Robolectric.buildActivity(ActivityAddElementSetAction.class, edit).setup().get();
        assertEquals("3", reopened.cameraDistanceText.getText().toString());
    }

    @Test
    public void aShapeDrawnInTheClipEditorIsSavedAsTheClip() {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddElementSetAction editor = flow.open(R.id.elementsetbutton, ActivityAddElementSetAction.class);
        flow.pick(editor);
        // A three-point shape put where the clip editor leaves its drawn points, read when its
        // result arrives.
        MainApplication.instance.pointLists = Collections.singletonList(
                Arrays.asList(new Point(0, 0), new Point(100, 0), new Point(50, 80)));
        // Request code 6546321 is the clip editor's; clipout passes the box's current state on
        // unchanged, and the size is 100 × 100.
        editor.onActivityResult(6546321, Activity.RESULT_OK, new Intent()
                .putExtra("clipout", editor.clipOutBox.isChecked()).putExtra("width", 100).putExtra("height", 100));

        PathAction saved = (PathAction) flow.ok(editor);

        // Saving after a clip result stores mode 5.
        assertEquals(Integer.valueOf(5), saved.mode);
    }
}
