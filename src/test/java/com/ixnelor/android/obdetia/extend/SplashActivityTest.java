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

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The first run of the launcher: the privacy dialog, then agree (agreement file, examples, main
 * screen) or decline (the screen closes, nothing is recorded).
 */
@RunWith(RobolectricTestRunner.class)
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
    public void agreeingRecordsTheAgreementAndOpensTheMainScreen() {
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
    }

    @Test
    public void agreeingUnpacksTheExamplesThatTheMainScreenLists() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        showFirstRun(splash).findViewById(R.id.okbutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] videos = new File(VideoLibrary.getVideoDir()).list();
        assertNotNull(videos);
        assertTrue("example projects in " + VideoLibrary.getVideoDir(), videos.length > 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertTrue(main.adapter.getCount() > 0);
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
