/*
 * Records the paint editor's canvas through the export settings dialog and checks the file that
 * each export kind leaves in the export folder. Each test goes through record, which clears that
 * folder and draws a stroke. It then starts capture in the given mode, stops it, presses a button
 * in the save dialog, and waits for the share activity to start. On the frame-by-frame path,
 * record also runs the frame editor and hands its result back to the paint editor before waiting.
 * The tests then read the files with ImageIO or by their byte layout.
 */
package com.ixnelor.android.editor.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.tools.SendFilesActivity;
import com.ixnelor.android.obdetia.video.ActivityPlay;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Export menu "GIF" / "WebP" / "PNG frames": the settings dialog starts the capture of the canvas, stop
 * offers to save, and sharing writes the result into the export folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifExportTest {

    /**
     * Dispatches one single-pointer event straight to the view and recycles it.
     */
    private static void touch(ViewPaint view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Sleeps real time in 50 ms steps and idles the paused main looper after each one, so work
     * posted from other threads runs; idleFor(1000) makes 20 passes.
     */
    private static void idleFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A normal recording, without the frame-by-frame path.
     */
    private static File[] record(int mode, int shareButton) throws Exception {
        return record(mode, shareButton, false);
    }

    private static File[] record(int mode, int shareButton, boolean frameByFrame) throws Exception {
        File dir = new File(ActivityPlay.getExportDir());
        // listFiles gives null when the folder does not exist, and then there is nothing to clear;
        // clearing first means the callers count only the files this export writes.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        ActivityPaintEdit activity = Robolectric.buildActivity(ActivityPaintEdit.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // frames are kept only once the canvas shows something
        touch(activity.paintView, MotionEvent.ACTION_DOWN, 20, 40);
        touch(activity.paintView, MotionEvent.ACTION_MOVE, 100, 40);
        touch(activity.paintView, MotionEvent.ACTION_UP, 100, 40);
        shadowOf(Looper.getMainLooper()).idle();

        // The tests below use mode 2 for GIF, 3 for WebP and 4 for PNG frames.
        activity.showGifSetDialog(mode);
        // pinCheck carries the frameByFrame flag; when it is set, the run goes through the frame
        // editor below.
        activity.gifSetDialog.pinCheck.setChecked(frameByFrame);
        activity.gifSetDialog.okButton.performClick();
        // About one second of real time lets the capture run before tryStop(false) ends it.
        idleFor(1000);
        activity.tryStop(false);
        // lets a capture tick that was already running finish its frame
        Thread.sleep(500);
        // Advances the paused looper's clock by 300 ms and runs whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // the save dialog's share button
        ShadowDialog.getLatestDialog().findViewById(shareButton).performClick();
        Intent started = null;
        if (frameByFrame) {
            // the frame editor opens on the saved frames; its Make → OK hands them back, and it is
            // destroyed before the editor's 30101 export reads them
            for (int i = 0; i < 100 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                // Waits at most 100 rounds of 100 ms for the frame editor to be started.
                idleFor(100);
            }
            assertEquals(ActivityPaintEditFrame.class.getName(), started.getComponent().getClassName());
            // The frame editor is built from the captured intent, so it reads the same extras the
            // paint editor sent.
            ActivityController<ActivityPaintEditFrame> frames = Robolectric.buildActivity(ActivityPaintEditFrame.class, started).setup();
            shadowOf(Looper.getMainLooper()).idle();
            frames.get().makeButton.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.okbutton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The result is read before the editor is destroyed, then delivered to the paint
            // editor as though the started activity had returned RESULT_OK.
            Intent result = shadowOf(frames.get()).getResultIntent();
            frames.pause().stop().destroy();
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
            // Cleared so the loop below waits for the next started activity, the share screen,
            // instead of stopping at this one.
            started = null;
        }
        // Up to 600 rounds of 100 ms, about a minute, for the export to finish and start the share
        // activity.
        for (int i = 0; i < 600 && (started = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            idleFor(100);
        }

        assertNotNull(started);
        assertEquals(SendFilesActivity.class.getName(), started.getComponent().getClassName());
        // Returns whatever the export folder now holds; each caller checks the names and contents.
        return dir.listFiles();
    }

    @Test
    public void recordedCanvasIsSharedAsAGif() throws Exception {
        File[] files = record(2, R.id.okbutton);

        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".gif"));
        ImageInputStream in = ImageIO.createImageInputStream(files[0]);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        // getNumImages(true) scans the whole GIF, so a count of at least two shows it is animated
        // and not a single image.
        assertTrue(reader.getNumImages(true) >= 2);
    }

    @Test
    public void frameByFrameGifIsWrittenFromTheFramesTheFrameEditorHandsBack() throws Exception {
        File[] files = record(2, R.id.okbutton, true);

        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".gif"));
        ImageInputStream in = ImageIO.createImageInputStream(files[0]);
        ImageReader reader = ImageIO.getImageReaders(in).next();
        reader.setInput(in);
        assertTrue(reader.getNumImages(true) >= 2);
    }

    @Test
    public void recordedCanvasIsSharedAsPngFrames() throws Exception {
        // PNG frames use the share button instead of OK and give one file per frame.
        File[] files = record(4, R.id.sharebutton);

        assertTrue(files.length >= 2);
        for (File f : files) {
            assertTrue(f.getName(), f.getName().endsWith(".png"));
            assertNotNull(f.getName(), ImageIO.read(f));
        }
    }

    @Test
    public void recordedCanvasIsSharedAsAnAnimatedWebp() throws Exception {
        File[] files = record(3, R.id.okbutton);

        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".webp"));
        byte[] data = Files.readAllBytes(files[0].toPath());
        // ISO-8859-1 maps each byte to one char, so string offsets match byte offsets.
        String text = new String(data, "ISO-8859-1");
        assertTrue(text.startsWith("RIFF"));
        // Bytes 0 to 3 are RIFF, 4 to 7 the size, 8 to 11 WEBP and 12 to 15 the VP8X chunk tag, so
        // substring(8, 16) covers both tags.
        assertEquals("WEBPVP8X", text.substring(8, 16));
        // Byte 20 is the first flags byte of VP8X, after its 4-byte tag and 4-byte chunk size at
        // 12 to 19.
        assertEquals(0x02, data[20] & 0x02); // animation flag
        // A split with limit -1 keeps trailing empty pieces, so the piece count minus one counts
        // every ANMF tag, one per animation frame.
        int frames = text.split("ANMF", -1).length - 1;
        assertTrue(frames >= 2);
        // Each frame carries one VP8L bitstream, so the two counts must match.
        assertEquals(frames, text.split("VP8L", -1).length - 1);
        // Android's bitmap decoder must also accept the file.
        assertNotNull(BitmapFactory.decodeFile(files[0].getPath()));
    }
}
