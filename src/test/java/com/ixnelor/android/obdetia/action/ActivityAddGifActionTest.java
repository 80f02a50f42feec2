/*
 * Drives the GIF action editor through ActionEditorFlow in one test. First it presses OK with no
 * file picked, checks that the editor stays open, and dismisses the dialog that appears. Then it
 * answers the picker with a cached file and types a speed. Finally it submits through the flow and
 * checks the returned ImageElement for a library path, the speed as ratio and an empty
 * resourceKey.
 */
package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.actiontree.ImageElement;
import app.dialog.ActivityLauncher;

/** The GIF action: without a GIF the editor stays open with a prompt; a picked GIF is copied into the library and saved with its speed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddGifActionTest {

    /** A 1x1 GIF89a. */
    private static final String GIF = "R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==";

    @Test
    public void aPickedGifIsSavedWithItsSpeed() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddGifAction editor = flow.open(R.id.addgifactionbutton, ActivityAddGifAction.class);
        editor.bgButton.setChecked(true);
        editor.findViewById(R.id.okbutton).performClick();
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        // The constant is decoded and written to the app cache so the picker can be answered with
        // a real file Uri.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.gif");
        Files.write(gif.toPath(), Base64.getDecoder().decode(GIF));
        // lastLaunchTimes is a static field that lives across tests in the same process, so it is
        // cleared before the tap that starts the picker.
        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.selectimagebutton).performClick();
        // The first tap only opens a popup; the popup's own selectimagebutton is what starts the
        // picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.selectimagebutton).performClick();
        // The pending picker request is answered with RESULT_OK and the cached file's Uri.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gif)));
        editor.speedEdit.setText("2");

        ImageElement saved = (ImageElement) flow.ok(editor);

        // The source must be a library path ending in .elejpg rather than the cache file; the
        // assert message shows the actual path when it fails.
        assertTrue(saved.source, saved.source.endsWith(".elejpg"));
        assertEquals(2f, saved.ratio, 0f);
        assertEquals("", saved.resourceKey);
    }
}
