/*
 * Drives the whole add-video flow through Robolectric. The project screen launches the video
 * element editor for a result. The editor's select button opens a popup and then a picker, and the
 * picker's answer is fed back with a local file and a time extra. Once the editor returns, its
 * result is handed to the project screen by hand. The project is then reloaded from disk to check
 * the saved element and its video action.
 */
package com.ixnelor.android.obdetia.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.video.ActivityVideo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.actiontree.VideoAction;
import app.element.edit.ColorElement;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/**
 * The video element: a picked video is copied into the library as the element's file, and the
 * project editor adds a video action of the picked length bound to the element.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddVideoEleTest {

    /**
     * Polls up to 500 times with 20 ms sleeps, about 10 s in all, idling the main looper each
     * round so posted work can run. It returns quietly on timeout, which leaves the failure to the
     * assertions that follow.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPickedVideoIsSavedWithItsPlayAction() throws Exception {
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ActivityVideo video = Robolectric.buildActivity(ActivityVideo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityVideo.class).putExtra("filename", project.fileName)).setup().get();
        video.findViewById(R.id.addvideobutton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();

        // The editor is built from the exact intent the project screen started, so it gets the
        // same extras and request.
        ActivityAddVideoEle editor = Robolectric.buildActivity(ActivityAddVideoEle.class, started.intent).setup().get();
        editor.findViewById(R.id.selectimagebutton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selectimagebutton).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        // The time extra of 3000 is the picked length that the test later expects as the action's
        // length.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)).putExtra("time", 3000));
        // videoUri is polled instead of read at once because the editor sets it only after the
        // result handling and main-looper work have run.
        waitFor(() -> editor.videoUri != null);
        editor.findViewById(R.id.okbutton).performClick();
        waitFor(editor::isFinishing);
        // The editor and the project screen are built apart, so the editor's result is passed on
        // by hand with the original request code.
        video.onActivityResult(started.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        // Reloading from the project path checks what was written to disk, not the in-memory
        // project.
        VideoProject back = VideoProject.loadProject(new File(project.getProjectPath()));
        ColorElement saved = (ColorElement) back.findElement(editor.element.text);
        // The element keeps its file path in its color field, and the suffix shows it is not the
        // picked clip.mp4 path.
        assertTrue(saved.color, saved.color.endsWith(".elemp4"));
        VideoAction play = (VideoAction) back.findFirstActionOfTypes(saved.text, VideoAction.class.getSimpleName());
        assertEquals(saved.color, play.path);
        assertEquals(3000, play.length);
    }
}
