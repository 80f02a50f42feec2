/*
 * Drives ActivityPaintEdit in Robolectric through its export popup, answers the permission request
 * it records, and then checks the service intents. The started-service intents are read one by one
 * from the application shadow's queue, in the order they were issued: init, then start, then quit.
 * Real sleeps combined with main-looper idling give the editor's asynchronous steps time to send
 * their intents before each read.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.srecord.ScreenRecordService;

import app.core.MainApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Export menu "MP4": after the screen-capture permission (request 1234) the recording runs through
 * ScreenRecordService (init with the permission result, then start), and stopping sends quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Mp4ExportTest {

    /**
     * Runs every task that is already due on the main looper without moving its clock. It is
     * called after setup and after clicks so that posted UI work, such as the popup, exists before
     * the next step looks for it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenRecordingGoesThroughScreenRecordService() throws Exception {
        // setup() takes the activity through create, start and resume, and visible() then shows
        // its window, before anything is clicked.
        ActivityPaintEdit activity = Robolectric.buildActivity(ActivityPaintEdit.class).setup().visible().get();
        Application app = activity.getApplication();
        idle();
        // the system's screen-capture permission screen, so that the editor asks for it
        ComponentName permission = ((MediaProjectionManager) activity.getSystemService(Activity.MEDIA_PROJECTION_SERVICE))
                .createScreenCaptureIntent().getComponent();
        ActivityInfo info = new ActivityInfo();
        info.packageName = permission.getPackageName();
        info.name = permission.getClassName();
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);

        // The first tap on playView opens a popup, and the MP4 entry is looked up in the
        // application's latest popup window.
        activity.playView.performClick();
        idle();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.expmp4).performClick();
        idle();
        // Confirming applyTask issues the permission request, and getNextStartedActivityForResult
        // removes that recorded request from the queue.
        activity.applyTask.okButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1234, request.requestCode);
        Intent grant = new Intent().putExtra("projection", "granted");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, grant);

        // Polls up to 100 rounds, each sleeping 50 ms of real time and moving the looper clock 100
        // ms, so it waits about 5 s of wall time before assertNotNull fails.
        Intent init = null;
        for (int i = 0; i < 100 && init == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            init = shadowOf(app).getNextStartedService();
        }
        assertNotNull(init);
        assertEquals(ScreenRecordService.class.getName(), init.getComponent().getClassName());
        assertTrue(init.getBooleanExtra("init", false));
        assertEquals(Activity.RESULT_OK, init.getIntExtra("code", 0));
        assertEquals("granted", ((Intent) init.getParcelableExtra("data")).getStringExtra("projection"));
        assertEquals(activity.previewRenderer.screenWidth, init.getIntExtra("displaywidth", 0));
        assertEquals(activity.previewRenderer.screenHeight, init.getIntExtra("displayheight", 0));
        // the service's virtual display draws into the recorder's projection surface
        assertSame(activity.previewRenderer.projectionSurface, MainApplication.instance.surface);
        // The queue keeps start order, so the intent after init must be the "start" request.
        Intent start = shadowOf(app).getNextStartedService();
        assertTrue(start.getBooleanExtra("start", false));

        // Lets over a second of wall-clock time pass before the second tap on playView, which ends
        // the recording.
        Thread.sleep(1100);
        activity.playView.performClick();
        // The third service intent, sent on that tap, must be the "quit" request to the same
        // service.
        Intent quit = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.getBooleanExtra("quit", false));
    }
}
