/*
 * Robolectric tests of the media-cut screen: one cut of a real clip into two saved pieces, and the
 * loading of a picked video and of a picked song. Each test sets up fakes for the content
 * resolver, the metadata retriever or the media player. It then either sets the fields the pickers
 * would fill and presses the cut button, or calls onActivityResult directly. Work that finishes
 * off the main thread is awaited by sleeping in short steps while idling the main looper, until a
 * toast shows or the cut button is enabled.
 */
package com.ixnelor.android.obdetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import app.core.MainApplication;

import com.ixnelor.android.obdetia.tools.music.MyActivitySelectMusic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UncheckedIOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Cutting a picked video into equal pieces with ffmpeg, each saved to the phone's videos. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCutMediaTest {
    /**
     * Gives each test its own directory, which JUnit deletes afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startCutSavesEachPieceAsAVideo() throws Exception {
        File clip = tmp.newFile("clip.mp4");
        // Needs ffmpeg on the host PATH. It writes a 2 s, 64x64, 10 fps test pattern with a 440 Hz
        // tone, as MPEG-4 video with AAC audio. inheritIO sends ffmpeg's messages to the test
        // console, and an exit code of 0 means the clip was written.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", "2", "-c:v", "mpeg4", "-c:a", "aac", clip.getAbsolutePath())
                .inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        ActivityCutMedia screen = Robolectric.buildActivity(ActivityCutMedia.class).setup().get();
        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // Every open of the picked URI gets a fresh stream on the clip. The IOException is wrapped
        // because the supplier cannot throw checked exceptions.
        resolver.registerInputStreamSupplier(picked, () -> {
            try {
                return new FileInputStream(clip);
            } catch (java.io.IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // the copy the cut reads its bit rate from (the host has no media parser)
        ShadowMediaMetadataRetriever.addMetadata(MainApplication.getTempDir() + "clip.mp4",
                MediaMetadataRetriever.METADATA_KEY_BITRATE, "100000");
        resolver.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream[] pieces = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        for (int i = 0; i < 2; i++) {
            resolver.registerOutputStream(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/" + (i + 1)), pieces[i]);
        }
        // what the media picker and MediaPrepareThread leave behind
        screen.sourceUri = picked;
        screen.selectedName = "Clip.mp4";
        screen.videoView.setTimeRange(2000, 2000);
        screen.countEdit.setText("2");
        screen.startCutButton.setEnabled(true);

        screen.startCutButton.performClick();
        // Waits at most 500 rounds of 20 ms, about 10 s, for any toast. Each round idles the main
        // looper so that results posted from the cut can run.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(screen.getString(R.string.yibaocundaoshouji), ShadowToast.getTextOfLatestToast());
        // One MediaStore insert per piece: a count of "2" gives two.
        assertEquals(2, resolver.getInsertStatements().size());
        for (ByteArrayOutputStream piece : pieces) {
            byte[] bytes = piece.toByteArray();
            assertTrue(bytes.length > 8);
            // In an MP4 file, bytes 4 to 7 hold the type of the first box, which follows its
            // 4-byte size. The length check makes sure that range exists.
            assertEquals("ftyp", new String(bytes, 4, 4, "US-ASCII"));
        }
        // After saving, the screen starts an ACTION_PICK activity.
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
    }

    @Test
    public void aPickedVideoIsLoadedAndEnablesTheCut() throws Exception {
        ActivityCutMedia screen = Robolectric.buildActivity(ActivityCutMedia.class).setup().get();
        screen.findViewById(R.id.selectmp4button).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The video button starts a picker with the "mimetype" extra set to 4.
        assertEquals(4, pick.getIntExtra("mimetype", -1));

        Uri video = Uri.parse("content://media/external/video/media/8");
        // The picked URI opens as 64 zero bytes, because the player's duration comes from the
        // provider below rather than from the content.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(video, () -> new java.io.ByteArrayInputStream(new byte[64]));
        // every player the bar makes for the pick (the host has no media parser) sees a 2 s video
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent picked = new Intent();
        picked.setData(video);
        picked.putExtra("name", "clip.mp4");
        picked.putExtra("time", 2000);
        // The picker's answer is delivered straight to onActivityResult, with the name and the
        // 2000 ms time as extras.
        screen.onActivityResult(998877321, android.app.Activity.RESULT_OK, picked);
        // Waits at most 200 × 20 ms, about 4 s, for the background load to enable the cut button.
        for (int i = 0; i < 200 && !screen.startCutButton.isEnabled(); i++) {
            Thread.sleep(20);
            idleMainLooper();
        }

        assertTrue(screen.startCutButton.isEnabled());
        assertEquals("clip.mp4", screen.selectedName);
        assertEquals(2000, screen.videoView.getTime());
    }

    @Test
    public void aPickedSongIsLoadedForAnAudioOnlyCut() throws Exception {
        ActivityCutMedia screen = Robolectric.buildActivity(ActivityCutMedia.class).setup().get();
        screen.findViewById(R.id.selectmp3button).performClick();
        assertEquals(MyActivitySelectMusic.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Uri song = Uri.parse("content://media/external/audio/media/13");
        // The metadata is keyed by the same context-and-URI data source the screen will set, so
        // the retriever reports 3000 ms for the song.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(screen, song), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent picked = new Intent();
        picked.setData(song);
        picked.putExtra("name", "song.mp3");
        screen.onActivityResult(1002, android.app.Activity.RESULT_OK, picked);
        for (int i = 0; i < 200 && !screen.startCutButton.isEnabled(); i++) {
            Thread.sleep(20);
            idleMainLooper();
        }

        assertTrue(screen.startCutButton.isEnabled());
        // Loading a song switches the cut to audio: the mp3 choice is checked and the mp4 choice
        // is disabled.
        assertTrue(screen.mp3Button.isChecked());
        assertFalse(screen.mp4Button.isEnabled());
        assertEquals("song.mp3", screen.selectedName);
        assertEquals(3000, screen.videoView.getTime());
    }

    /**
     * MyMediaView.resetPlayer seeks and then resets the player from the loading thread; the host
     * delivers that seek's completion after the reset, when its player has no media, and throws.
     */
    private static void idleMainLooper() {
        try {
            // Only a NullPointerException is dropped, so any other failure while idling still
            // fails the test.
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NullPointerException seekCompletedAfterReset) {
        }
    }
}
