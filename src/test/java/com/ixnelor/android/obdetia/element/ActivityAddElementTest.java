/*
 * Uses the web element editor to test clip settings and number parsing on OK. open() creates a
 * project, opens the project editor, taps the web button and builds the editor from the started
 * intent. ok() presses OK, hands the result back to the project editor and reloads the project
 * from disk, looking the element up by its text. The clip tests either pick a shape from the clip
 * popup or answer the clip editor with points and a size. The points are placed in
 * MainApplication.instance.pointLists, and the size goes in the result extras.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.core.MainApplication;
import app.element.edit.ElementItem;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The clip of every element editor (here on the web element): a menu shape, or a shape drawn in the clip editor, is saved with the element. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddElementTest {

    /**
     * These three fields are set by open() and read by ok(), so each test must call open() before
     * ok().
     */
    private VideoProject project;
    private ActivityVideo video;
    private ShadowActivity.IntentForResult started;

    private ActivityAddWeb open() {
        VideoLibrary.ensureLoaded(true);
        project = VideoLibrary.createVideo("", new int[]{9, 16});
        video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addwebbutton).performClick();
        started = shadowOf(video).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ActivityAddWeb.class, started.intent).setup().get();
    }

    private ElementItem ok(ActivityAddWeb editor) {
        editor.findViewById(R.id.okbutton).performClick();
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The element is looked up by the editor element's text, which finds the new element in
        // the freshly loaded project.
        return VideoProject.loadProject(new File(project.getProjectPath())).findElement(editor.element.text);
    }

    @Test
    public void aMenuShapeAndClipOutsideAreSaved() {
        ActivityAddWeb editor = open();
        editor.findViewById(R.id.clipselect).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.yuanxingclipview).performClick();
        // A ticked clipOutBox is expected to be stored as clipInside true.
        editor.clipOutBox.setChecked(true);

        ElementItem saved = ok(editor);

        assertEquals(1, saved.shapeType); // 1 is drawn by CirclePathGenerator
        assertTrue(saved.clipInside);
    }

    @Test
    public void aShapeDrawnInTheClipEditorIsSaved() {
        ActivityAddWeb editor = open();
        editor.findViewById(R.id.clipselect).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.zidingyiclipview).performClick();
        Intent clipEditor = shadowOf(editor).getNextStartedActivity();
        // The drawn shape is handed over through MainApplication.instance.pointLists before the
        // result arrives. It holds one path of three points.
        MainApplication.instance.pointLists = Collections.singletonList(
                Arrays.asList(new Point(0, 0), new Point(100, 0), new Point(50, 80)));
        // The result carries the drawn area's width 200 and height 100 plus alloutline true, and
        // the test expects closedPath and shapeType 5 from it.
        shadowOf(editor).receiveResult(clipEditor, Activity.RESULT_OK,
                new Intent().putExtra("width", 200).putExtra("height", 100).putExtra("alloutline", true));

        ElementItem saved = ok(editor);

        assertEquals(5, saved.shapeType);
        assertTrue(saved.closedPath);
        assertEquals(1, saved.points.size());
        // The third point of the single path must survive the save unchanged as (50, 80).
        assertEquals(new Point(50, 80), ((List) saved.points.get(0)).get(2));
    }

    @Test
    public void aLoneMinusInXOrAStrayDotInARotationKeepsTheOldValuesAndCloses() {
        ActivityAddWeb editor = open();
        int oldX = editor.element.width;
        float oldRotation = editor.element.rotation;
        // Neither "-" nor "1.2.3" parses as a number. OK must still return RESULT_OK and leave the
        // element's width and rotation as they were before the edit.
        editor.xText.setText("-");
        editor.zRotationText.setText("1.2.3");

        editor.findViewById(R.id.okbutton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(oldX, editor.element.width);
        assertEquals(oldRotation, editor.element.rotation, 0f);
    }
}
