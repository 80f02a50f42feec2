/*
 * Creates two projects a second apart and opens the role editor with the first project as its own.
 * pickRole() taps the project picker, answers it with the other project's file name and presses
 * OK. In the first test the result goes back to the project editor, and the reloaded element's
 * color must equal the role project's file name. In the second, the role project is first saved
 * holding a VideoProject element whose color is this project's file name. Picking that role must
 * leave the editor open with color still null.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The role element: another project picked as a role is saved; a project that already holds this one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddRoleTest {

    /** Project file names are stamped to the second: the second project waits for its own name. */
    private static VideoProject anotherProject() throws InterruptedException {
        Thread.sleep(1000);
        return VideoLibrary.createVideo("", new int[]{9, 16});
    }

    /**
     * Builds the project editor on a project by passing its file name as the filename extra.
     */
    private static ActivityVideo open(VideoProject project) {
        return Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
    }

    /**
     * Returns the same editor so a caller can chain it with the build. Whether OK finished it is
     * left to the test to check.
     */
    private static ActivityAddRole pickRole(ActivityAddRole editor, VideoProject role) {
        editor.findViewById(R.id.selectvideobutton).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("filename", role.fileName));
        editor.findViewById(R.id.okbutton).performClick();
        return editor;
    }

    @Test
    public void aPickedRoleIsSavedInTheProject() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        VideoProject role = anotherProject();
        ActivityVideo video = open(project);
        video.findViewById(R.id.addrolebutton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();

        ActivityAddRole editor = pickRole(Robolectric.buildActivity(ActivityAddRole.class, started.intent).setup().get(), role);
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        VideoProject saved = (VideoProject) VideoProject.loadProject(new File(project.getProjectPath())).findElement(editor.element.text);
        // Guards the test itself, since equal names would let the next check pass for the wrong
        // project.
        assertNotEquals(project.fileName, role.fileName);
        assertEquals(role.fileName, saved.color);
    }

    @Test
    public void aRoleThatHoldsThisProjectIsRefused() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        VideoProject role = anotherProject();
        // back points at this project through color. Its random text keeps it apart from other
        // elements, because findElement looks elements up by text.
        VideoProject back = new VideoProject(role);
        back.text = UUID.randomUUID().toString();
        back.color = project.fileName;
        role.insertElement(back);
        role.save();

        // This editor is built straight from an intent with the filename extra, without the
        // project editor, since only the refusal is checked.
        ActivityAddRole editor = pickRole(Robolectric.buildActivity(ActivityAddRole.class,
                new Intent().putExtra("filename", project.fileName)).setup().get(), role);

        assertFalse(editor.isFinishing());
        // color stays null because the refused pick is never stored on the element.
        assertEquals(null, ((VideoProject) editor.element).color);
    }
}
