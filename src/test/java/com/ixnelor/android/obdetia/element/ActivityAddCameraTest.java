/*
 * Creates a project, opens the project editor on it and taps the camera button. The
 * ActivityAddCamera editor is built from the intent that tap started for a result. After the back
 * button is checked and OK pressed, the editor's result is handed to the project editor's
 * onActivityResult. The project is then reloaded from disk, and the element found by the editor's
 * text must be a ToggleElement with enabled false.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

import app.element.edit.ToggleElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The camera element: the editor's back/front choice, handed to the project editor, is saved. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddCameraTest {

    @Test
    public void aBackCameraChosenInTheEditorIsSavedInTheProject() {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addcamerabutton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();

        // The editor is built from the very intent the project editor started, so it opens on that
        // project's new element.
        ActivityAddCamera editor = Robolectric.buildActivity(ActivityAddCamera.class, started.intent).setup().get();
        editor.backButton.setChecked(true);
        editor.findViewById(R.id.okbutton).performClick();
        // Robolectric does not deliver the result between separately built activities, so it is
        // passed by hand under the project editor's own request code.
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Reloading from the project path checks what was written to disk rather than the
        // in-memory project.
        VideoProject back = VideoProject.loadProject(new File(project.getProjectPath()));
        assertFalse(((ToggleElement) back.findElement(editor.element.text)).enabled);
    }
}
