/*
 * One test covers both paths of the video action editor. OK with no video must leave the editor
 * open with a dialog, which is then dismissed. Next, a short cache file is returned as the picker
 * result, and the test waits for the editor to take it. OK is then pressed again, and the test
 * waits for the editor to finish. Because the editor has already finished itself, the saved
 * VideoAction is read with flow.save instead of flow.ok, and it must name an existing .elemp4
 * library file with resourceKey p1.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.actiontree.VideoAction;
import app.dialog.ActivityLauncher;
import app.video.ui.VideoLibrary;

/** The video action: without a video the editor stays open with a prompt; a picked video is copied into the library and saved for the element. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddVideoActionTest {

    /**
     * Polls up to 500 times at 20 ms each, about ten seconds, draining the main looper between
     * checks. It returns quietly on timeout, so the following assert reports the failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aPickedVideoIsCopiedAndSaved() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddVideoAction editor = flow.open(R.id.addvideoactionbutton, ActivityAddVideoAction.class);
        flow.pick(editor);
        editor.findViewById(R.id.okbutton).performClick();
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The clip is only a few bytes; the test checks where it is copied, not what it plays.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.selectimagebutton).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        // videoUri is set once the editor has taken the pick, so OK is pressed only after that.
        waitFor(() -> editor.videoUri != null);
        editor.findViewById(R.id.okbutton).performClick();
        // The second OK completes after further main-looper work, so the test waits for finishing
        // before reading the result.
        waitFor(editor::isFinishing);

        VideoAction saved = (VideoAction) flow.save(editor);

        assertTrue(saved.path, saved.path.endsWith(".elemp4"));
        assertTrue(new File(VideoLibrary.resolveSourcePath(saved.path, true)).isFile());
        assertEquals("p1", saved.resourceKey);
    }
}
