package com.ixnelor.android.obdetia.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.ixnelor.android.obdetia.MainActivity;
import com.ixnelor.android.obdetia.R;

import app.core.MainApplication;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first run of the launcher: the privacy dialog, then agree (agreement file, examples, main
 * screen) or decline (the screen closes, nothing is recorded).
 */
@RunWith(RobolectricTestRunner.class)
// MainActivity loads OpenCV's JNI library, which a JVM can hold in one class loader only: the
// tests that load it share the native-graphics sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Before
    public void freshStorage() {
        // the storage folders are resolved once per process; each test has its own files dir
        MainApplication.baseDir = null;
        VideoLibrary.videosByName = null;
        MainApplication.getObdetiaDir();
    }

    private static File agreementFile() {
        return new File(MainApplication.instance.getFilesDir(), "xieyi.opt");
    }

    private static Dialog showFirstRun(SplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog on the first run", dialog);
        assertTrue(dialog instanceof SplashActivity.SplashAgreementListener);
        return dialog;
    }

    @Test
    public void agreeingRecordsTheAgreementUnpacksTheExamplesAndOpensTheMainScreen() {
        assertFalse(agreementFile().exists());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = showFirstRun(splash);

        dialog.findViewById(R.id.okbutton).performClick();
        assertTrue(agreementFile().exists());
        assertTrue(MainApplication.instance.setupDone);

        // the splash ad stand-in reports "no ad", and the splash moves on
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the main screen lists the unpacked example project (with its cover) and folder
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(2, main.adapter.getCount());
        VideoProject example = (VideoProject) main.adapter.items.stream().filter(i -> i instanceof VideoProject).findFirst().get();
        assertNotNull(example.getThumbnail());
    }

    @Test
    public void decliningClosesAndLeavesNoAgreement() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        showFirstRun(splash).findViewById(R.id.cancelbutton).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(agreementFile().exists());
        assertFalse(MainApplication.instance.setupDone);
    }
}
