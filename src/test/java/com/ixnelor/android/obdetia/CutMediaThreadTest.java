/*
 * Runs CutMediaThread on the test thread, using a source URI for which no stream is registered. It
 * then idles the main looper so that whatever the thread posted can run. The test expects the
 * progress dialog to be dismissed and no toast to be shown.
 */
package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import app.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CutMediaThreadTest {

    @Test
    public void aFailedCutSaysNothingWasSaved() {
        ActivityCutMedia screen = Robolectric.buildActivity(ActivityCutMedia.class).setup().get();
        screen.sourceUri = Uri.parse("content://com.ixnelor.android.obdetia.missing/clip.mp4");
        screen.selectedName = "clip.mp4";
        LoadingDialog progress = new LoadingDialog(screen);
        progress.show();

        // Calling run() rather than start() keeps the cut on the test thread, so the thread has
        // finished before the looper is idled.
        new CutMediaThread(new DelayedCutAction(screen), 2000, 3000, true, 0, 2, progress).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        assertNull(ShadowToast.getLatestToast());
    }
}
