/*
 * The first test goes through the project editor. It opens the text editor, types text and ticks
 * cutCheck, then answers the colour picker with a colour in the SelectedColor extra and presses
 * OK. It reloads the project to check text2, shadowEnabled and textColor. The second test only
 * checks the live preview: ticking and then unticking cutCheck and underlineCheck must leave the
 * input's paint without fake bold or underline. Nothing is saved in the second test.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.element.edit.TextElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The text element: the typed text, a style box and the colour from the colour picker end up in the saved project. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddTextTest {

    @Test
    public void textStyleAndPickedColourAreSavedInTheProject() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addtextbutton2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();

        ActivityAddText editor = Robolectric.buildActivity(ActivityAddText.class, started.intent).setup().get();
        editor.textInput.setText("Hello");
        editor.cutCheck.setChecked(true);
        editor.findViewById(R.id.colorbutton).performClick();
        Intent colourPicker = shadowOf(editor).getNextStartedActivity();
        // 0xFFFF0000 is opaque red in ARGB, and it must come back unchanged as textColor after the
        // reload.
        shadowOf(editor).receiveResult(colourPicker, Activity.RESULT_OK, new Intent().putExtra("SelectedColor", 0xFFFF0000));
        editor.findViewById(R.id.okbutton).performClick();
        // The editor's result is delivered to the project editor by hand, under its request code,
        // before the project is reloaded from disk.
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        TextElement saved = (TextElement) VideoProject.loadProject(new File(project.getProjectPath())).findElement(editor.element.text);
        assertEquals("Hello", saved.text2);
        assertTrue(saved.shadowEnabled);
        assertEquals(0xFFFF0000, saved.textColor);
    }

    @Test
    public void untickedBoldAndUnderlineLeaveThePreviewText() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addtextbutton2).performClick();
        ActivityAddText editor = Robolectric.buildActivity(ActivityAddText.class,
                shadowOf(video).getNextStartedActivityForResult().intent).setup().get();
        editor.textInput.setText("Hello");

        // Both boxes are ticked before either is unticked, so the preview has to drop each style
        // on its own rather than only the last one set.
        editor.cutCheck.setChecked(true);
        editor.underlineCheck.setChecked(true);
        editor.cutCheck.setChecked(false);
        editor.underlineCheck.setChecked(false);

        // Fake bold and underline are read from the input's paint, which is where the preview
        // shows these styles.
        assertFalse("still bold", editor.textInput.getPaint().isFakeBoldText());
        assertFalse("still underlined", editor.textInput.getPaint().isUnderlineText());
    }
}
