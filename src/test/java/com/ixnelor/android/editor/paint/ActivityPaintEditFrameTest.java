/*
 * Feeds the frame editor its frames through the static GifEncoder.frameSizes map, which maps each
 * saved buffer file path to three integers, then drives the editor's buttons. Each test writes its
 * frames into the temp directory with frameFileName before the activity starts, and frame 1 is
 * already on screen right after setup. The first test pages from frame 1 to frame 2, checking
 * pixel colours, then confirms Make. The second toggles the edit lock on the last frame and checks
 * that Next stays disabled.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.util.LinkedHashMap;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.gif.dialog.GifEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPaintEditFrameTest {

    @Test
    public void frameEditorPagesThroughTheRecordedFramesAndReturnsOk() throws Exception {
        // Creates the temp directory so the frame files can be written into it.
        new File(MainApplication.getTempDir()).mkdirs();
        // A fresh LinkedHashMap replaces whatever an earlier test left and keeps insertion order,
        // so the red frame is listed first and the blue second, matching the indices passed to
        // frameFileName.
        GifEncoder.frameSizes = new LinkedHashMap<>();
        int[] colors = {Color.RED, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(colors[i]);
            String path = GifEncoder.frameFileName(i, MainApplication.getTempDir(), ".buffer");
            FileUtils.saveBitmap(frame, path);
            // Each entry maps the saved path to three numbers, and the last two equal the 40 by 30
            // bitmap size.
            GifEncoder.frameSizes.put(path, new int[]{100, 40, 30});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaintEditFrame.class);
        intent.putExtra("exporttype", 2);
        ActivityPaintEditFrame activity = Robolectric.buildActivity(ActivityPaintEditFrame.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The info text reads current / total, with the first frame numbered 1.
        assertEquals("1 / 2", activity.infoView.getText().toString());
        // The pixel at (20, 15), the centre of the 40 by 30 frame, shows which frame mainBitmap
        // holds.
        assertEquals(Color.RED, activity.paintView.mainBitmap.getPixel(20, 15));

        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 2", activity.infoView.getText().toString());
        assertEquals(Color.BLUE, activity.paintView.mainBitmap.getPixel(20, 15));

        // Make opens a confirmation dialog; after its OK the activity reports RESULT_OK and is
        // finishing.
        activity.makeButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.okbutton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockingAndUnlockingEditingOnTheLastFrameKeepsNextDisabled() throws Exception {
        new File(MainApplication.getTempDir()).mkdirs();
        GifEncoder.frameSizes = new LinkedHashMap<>();
        // Two blank frames are enough here, because only the position in the list matters, not the
        // pixels.
        for (int i = 0; i < 2; i++) {
            String path = GifEncoder.frameFileName(i, MainApplication.getTempDir(), ".buffer");
            FileUtils.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), path);
            GifEncoder.frameSizes.put(path, new int[]{100, 40, 30});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPaintEditFrame.class);
        intent.putExtra("exporttype", 2);
        ActivityPaintEditFrame activity = Robolectric.buildActivity(ActivityPaintEditFrame.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // One Next press reaches the last of the two frames.
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 2", activity.infoView.getText().toString());

        // the edit lock: off, then on again
        activity.canEditCheck.performClick();
        activity.canEditCheck.performClick();

        // Unlocking and locking again must not turn Next back on while the editor is on the last
        // frame.
        assertFalse("Next is enabled on the last frame", activity.nextButton.isEnabled());
    }
}
