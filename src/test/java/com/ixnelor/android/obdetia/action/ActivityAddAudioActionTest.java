package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.actiontree.AudioAction;
import app.core.MainApplication;
import app.dialog.ActivityLauncher;
import app.dialog.OkDialog;
import app.video.ui.VideoLibrary;
import com.ixnelor.android.obdetia.tools.tts.ConversionFailedDialog;
import standin.StandInServer;
import tts.TtsSettingsDialog;

/**
 * The audio action: without a sound the editor stays open with a prompt; picked music is converted, copied into the
 * library and saved; a trim is saved as a new library file; a sound from the material library is downloaded; text to
 * speech (the speech service's stand-in) gives the action its audio, a failed save keeps it, and empty text fails.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // Robolectric's Conscrypt breaks the JDK's TLS, which the stand-in serves with
public class ActivityAddAudioActionTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server reads its replies from the given data folder until stopServer runs after the
        // last test.
        StandInServer.start(new File("stubs/server/data"));
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void freshStorage() {
        // the storage folders and the library are resolved once per process; each test has its own files dir
        MainApplication.baseDir = null;
        // Dropping the cached library index makes it rebuild from this test's storage.
        VideoLibrary.videosByName = null;
        // Resolves the storage folders now, before any editor opens.
        MainApplication.getObdetiaDir();
    }

    /** Types the text into the speech dialog, taps OK and waits until the conversion ends. */
    private static void speak(ActivityAddAudioAction editor, String text) throws Exception {
        editor.findViewById(R.id.ttstext).performClick();
        // The speech text click shows TtsSettingsDialog, so it is the latest dialog here.
        TtsSettingsDialog settings = (TtsSettingsDialog) ShadowDialog.getLatestDialog();
        settings.textInput.setText(text);
        settings.okButton.performClick();
        // Waits at most 500 × 20 ms = 10 s; it keeps looping while the progress dialog has not
        // appeared yet or is still showing. Sleeping lets work outside the main looper advance,
        // and idle runs whatever it posts back.
        for (int i = 0; i < 500 && (editor.progressDialog == null || editor.progressDialog.isShowing()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Half a second of 8 kHz mono 16-bit silence. */
    private static File silentWav() throws Exception {
        // Always the same file name in the cache dir, so each call overwrites the last.
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.wav");
        // 8000 data bytes = 4000 samples of 2 bytes, and 4000 samples at 8000 Hz last 0.5 s.
        int data = 8000;
        try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            out.writeBytes("RIFF");
            // RandomAccessFile writes big-endian, while WAV fields are little-endian, hence
            // reverseBytes. The RIFF size counts everything after this 8-byte header: 4 ("WAVE") +
            // 24 (fmt chunk) + 8 (data header) = 36, plus the samples.
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            // A 16-byte fmt chunk, the PCM size; next come format 1 (PCM) and 1 channel.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // Byte rate = 8000 Hz × 1 channel × 2 bytes = 16000, and block align is 2 bytes per
            // frame.
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            // Zero samples in 16-bit PCM are silence.
            out.write(new byte[data]);
        }
        return wav;
    }

    /** Picks the half second of silence as the editor's music. */
    private static void pickMusic(ActivityAddAudioAction editor) throws Exception {
        // Clears the recorded launch times so this tap is not taken as a repeat of an earlier
        // launch.
        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.selectmusictext).performClick();
        // Hands the picker's result straight back as a file Uri, as a chooser would.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(silentWav())));
        // Runs the work posted while the result was handled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps OK and waits until the editor finishes with its result. */
    private static void okAndWaitFinishing(ActivityAddAudioAction editor) throws Exception {
        editor.findViewById(R.id.okbutton).performClick();
        // Waits at most 10 s, since the OK path can finish after the click returns.
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickedMusicIsConvertedAndSaved() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddAudioAction editor = flow.open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        // OK with no sound yet must keep the editor open behind a prompt.
        editor.findViewById(R.id.okbutton).performClick();
        assertFalse(editor.isFinishing());
        // Closes the prompt so it is no longer the showing dialog once the music is picked.
        ShadowDialog.getLatestDialog().dismiss();

        pickMusic(editor);
        okAndWaitFinishing(editor);

        AudioAction saved = (AudioAction) flow.save(editor);

        assertNotNull(saved);
        // Saved paths name the library copy, which ends in ".elemp3" whatever the picked file was.
        assertTrue(saved.path, saved.path.endsWith(".elemp3"));
        // With true, resolveSourcePath gives the file on disk, which must exist after the copy.
        assertTrue(new File(VideoLibrary.resolveSourcePath(saved.path, true)).isFile());
    }

    @Test
    public void spokenTextBecomesTheActionsAudio() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddAudioAction editor = flow.open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        speak(editor, "hello world");
        File spoken = new File(editor.getOutputPath());
        // The editor's media Uri points at the file the speech was written to.
        assertTrue(editor.mediaUri.toString().endsWith("/" + spoken.getName()));
        // Read as ISO-8859-1, each byte maps to one char, so the first three bytes compare as the
        // text "ID3", the tag header that opens MP3 files.
        assertEquals("ID3", new String(Files.readAllBytes(spoken.toPath()), 0, 3, "ISO-8859-1"));

        okAndWaitFinishing(editor);
        AudioAction saved = (AudioAction) flow.save(editor);
        assertTrue(saved.path, saved.path.endsWith(".elemp3"));
        assertTrue(new File(VideoLibrary.resolveSourcePath(saved.path, true)).length() > 0);
    }

    @Test
    public void aTrimmedLibrarySoundLeavesTheFileOtherActionsUse() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddAudioAction editor = flow.open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        pickMusic(editor);
        okAndWaitFinishing(editor);
        AudioAction first = (AudioAction) flow.save(editor);
        // a second action plays the same library file
        AudioAction other = new AudioAction(flow.video.project);
        other.uuid = "other";
        other.path = first.path;
        flow.video.project.actionManager.addChild(other);
        flow.video.project.save();
        File shared = new File(VideoLibrary.resolveSourcePath(first.path, true));
        // Kept so the check below can show the trim left the shared file unchanged.
        long sharedLength = shared.length();

        // Reopens the editor on the first action with the start intent plus its actionid, as an
        // edit would.
        ActivityAddAudioAction trim = Robolectric.buildActivity(ActivityAddAudioAction.class,
                new Intent(flow.started.intent).putExtra("actionid", first.uuid)).setup().get();
        // Lets the editor load the action's audio before the cut is set.
        shadowOf(Looper.getMainLooper()).idle();
        trim.videoBar.setTimeRange(first.length, 100);
        okAndWaitFinishing(trim);
        AudioAction trimmed = (AudioAction) flow.save(trim);

        // A trim must give a new library path rather than rewrite the file the other action plays.
        assertNotEquals(first.path, trimmed.path);
        assertEquals(sharedLength, shared.length());
        assertTrue(new File(VideoLibrary.resolveSourcePath(trimmed.path, true)).length() < sharedLength);
    }

    @Test
    public void aSoundFromTheMaterialLibraryBecomesTheSource() throws Exception {
        ActivityAddAudioAction editor = new ActionEditorFlow().open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        editor.onActivityResult(3002, Activity.RESULT_OK, new Intent()
                .putExtra("netpathname", "http://files.example/source/music/tone.mp3").putExtra("shortpathname", "music-tone.mp3"));
        // The download runs off the click, so this waits at most 250 × 20 ms = 5 s for mediaUri to
        // be set.
        for (int i = 0; i < 250 && editor.mediaUri == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(editor.mediaUri);
        assertTrue(new File(editor.mediaUri.getPath()).length() > 0);
    }

    @Test
    public void aFailedSaveKeepsTheSpokenAudioForARetry() throws Exception {
        ActivityAddAudioAction editor = new ActionEditorFlow().open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        speak(editor, "hello world");
        File spoken = new File(editor.getOutputPath());
        // audio that can't be converted, with a cut selected
        Files.write(spoken.toPath(), new byte[64]);
        // A cut makes OK convert the audio, which fails on the 64 zero bytes written above.
        editor.videoBar.setTimeRange(2000, 1000);

        editor.findViewById(R.id.okbutton).performClick();
        // Waits at most 10 s for the OkDialog that reports the failure.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof OkDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(ShadowDialog.getLatestDialog() instanceof OkDialog);
        assertFalse(editor.isFinishing());
        // The spoken file stays on disk, so the user can retry without speaking again.
        assertTrue(spoken.isFile());
    }

    @Test
    public void emptyTextShowsTheFailureNotice() throws Exception {
        ActivityAddAudioAction editor = new ActionEditorFlow().open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        // Whitespace only, so no speech can come of it.
        speak(editor, " ");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConversionFailedDialog);
        // A failed conversion leaves the editor with no audio.
        assertNull(editor.mediaUri);
    }
}
