package com.ixnelor.android.obdetia.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixnelor.android.obdetia.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.actiontree.AudioAction;
import app.dialog.ActivityLauncher;
import app.video.ui.VideoLibrary;

/** The audio action: without a sound the editor stays open with a prompt; picked music is converted, copied into the library and saved. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddAudioActionTest {

    /** Half a second of 8 kHz mono 16-bit silence. */
    private static File silentWav() throws Exception {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.wav");
        int data = 8000;
        try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + data));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data));
            out.write(new byte[data]);
        }
        return wav;
    }

    @Test
    public void pickedMusicIsConvertedAndSaved() throws Exception {
        ActionEditorFlow flow = new ActionEditorFlow();
        ActivityAddAudioAction editor = flow.open(R.id.addwavactionbutton, ActivityAddAudioAction.class);
        editor.findViewById(R.id.okbutton).performClick();
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();

        ActivityLauncher.lastLaunchTimes.clear();
        editor.findViewById(R.id.selectmusictext).performClick();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(silentWav())));
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.okbutton).performClick();
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        AudioAction saved = (AudioAction) flow.save(editor);

        assertNotNull(saved);
        assertTrue(saved.path, saved.path.endsWith(".elemp3"));
        assertTrue(new File(VideoLibrary.resolveSourcePath(saved.path, true)).isFile());
    }
}
