/*
 * Tests the player screen and its static export routine. Two export tests save two solid-colour
 * 8x8 frames as buffer files in the app's temp directory, register them in GifEncoder's static
 * frameSizes map, and call ActivityPlay.exportRecording directly on a plain Activity. They then
 * look in the export directory for the new file. A third test opens the player on an empty
 * project, presses play, and checks that playback has stopped again.
 */
package com.ixnelor.android.obdetia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.core.MainApplication;
import app.dialog.FileUtils;
import app.gif.dialog.GifEncoder;
import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/** The player: playing a project to its end, and the GIF export of the frames recorded while it played. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityPlayTest {

    /**
     * Collects the names of the .gif files directly inside dir. listFiles returns null when dir
     * does not exist or cannot be read, and the result is then an empty set.
     */
    private static Set<String> gifsIn(File dir) {
        Set<String> names = new HashSet<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".gif")) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }

    @Test
    public void recordedFramesAreExportedAsOneGifForSharing() throws Exception {
        // The test uses the shared temp directory and creates it in case it does not exist yet.
        String temp = MainApplication.getTempDir();
        new File(temp).mkdirs();
        GifEncoder recording = new GifEncoder();
        recording.dir = temp;
        recording.setSize(8, 8);
        // frameSizes is static, so it is replaced here to drop any frames registered by an earlier
        // test; only the two frames below are exported.
        GifEncoder.frameSizes = new LinkedHashMap<>();
        for (int i = 0; i < 2; i++) {
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            frame.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            // The frames are named 'gif_index_00000.buffer' and 'gif_index_00001.buffer'. Each
            // path is also the key under which the frame is registered in frameSizes.
            String path = temp + "gif_index_0000" + i + ".buffer";
            FileUtils.saveBitmap(frame, path);
            // The last two values, 8 and 8, match the bitmap size and the encoder's setSize.
            GifEncoder.frameSizes.put(path, new int[]{100, 8, 8});
        }
        File exportDir = new File(ActivityPlay.getExportDir());
        // Takes a snapshot of the GIFs already in the export directory, so files left by earlier
        // runs don't count as new.
        Set<String> before = gifsIn(exportDir);

        // The Activity is only built, never set up; exportRecording needs it only as a context.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        Uri uri = ActivityPlay.exportRecording(activity, recording, 3, false, false);

        // With mode 3 and both flags false, the test expects the exact Uri.EMPTY instance back,
        // not an equal Uri.
        assertSame(Uri.EMPTY, uri);
        Set<String> added = gifsIn(exportDir);
        added.removeAll(before);
        // Exactly one new .gif file must have appeared, so both frames go into a single file.
        assertEquals(1, added.size());
        byte[] gif = Files.readAllBytes(new File(exportDir, added.iterator().next()).toPath());
        // A GIF89a file starts with those six ASCII bytes and ends with the trailer byte 0x3B;
        // checking both shows the file was written completely.
        assertEquals("GIF89a", new String(gif, 0, 6, "US-ASCII"));
        assertEquals(0x3b, gif[gif.length - 1]);
    }

    @Test
    public void aRecordingShorterThanASecondIsStillExportedAsAVideo() throws Exception {
        String temp = MainApplication.getTempDir();
        new File(temp).mkdirs();
        // Deletes any temp.mp4 left from before, so the size check at the end proves that this
        // export wrote it.
        new File(temp + "temp.mp4").delete();
        GifEncoder recording = new GifEncoder();
        recording.dir = temp;
        recording.setSize(8, 8);
        // endMs is set to 100, well under a second, which is the case this test covers.
        recording.endMs = 100;
        GifEncoder.frameSizes = new LinkedHashMap<>();
        for (int i = 0; i < 2; i++) {
            Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            frame.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            String path = temp + "gif_index_0000" + i + ".buffer";
            FileUtils.saveBitmap(frame, path);
            // The two frames are registered with 50 each, where the GIF test used 100.
            GifEncoder.frameSizes.put(path, new int[]{50, 8, 8});
        }
        File exportDir = new File(ActivityPlay.getExportDir());
        exportDir.mkdirs();
        // Counts the existing MP4 files first; the export must add exactly one.
        int before = exportDir.list((dir, name) -> name.endsWith(".mp4")).length;

        // mode 1 is the MP4 export
        ActivityPlay.exportRecording(Robolectric.buildActivity(Activity.class).get(), recording, 1, false, false);

        assertEquals(before + 1, exportDir.list((dir, name) -> name.endsWith(".mp4")).length);
        // The MP4 is expected to be written to temp.mp4 in the temp directory first; it must not
        // be empty.
        assertTrue(new File(temp + "temp.mp4").length() > 0);
    }

    @Test
    public void playingAProjectWithoutActionsEndsAtOnceAndStopsTheClock() {
        VideoLibrary.ensureLoaded(true);
        // A new 9:16 project has no actions, so starting playback has nothing to run.
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPlay.class);
        intent.putExtra("filename", project.fileName);
        ActivityPlay activity = Robolectric.buildActivity(ActivityPlay.class, intent).setup().get();

        activity.playButton.performClick();

        // Playback is expected to have finished synchronously within the click: both flags are
        // back to false, the clock timer is cleared, and exportMode is 0.
        assertFalse(activity.playing);
        assertFalse(activity.previewView.playing);
        assertNull(activity.clockTimer);
        assertEquals(0, activity.exportMode);
    }
}
