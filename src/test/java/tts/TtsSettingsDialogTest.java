package tts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ixnelor.android.obdetia.R;
import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;
import com.ixnelor.android.obdetia.tools.tts.ConversionFailedDialog;

import app.video.ui.VideoLibrary;
import app.video.ui.VideoProject;

/**
 * Text to speech in the audio action editor: the settings dialog starts the request; with the
 * speech service out of reach the editor says the conversion failed.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsSettingsDialogTest {

    @After
    public void noProxy() {
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void okSendsTheTextAndAnUnreachableServiceEndsInTheFailureNotice() throws Exception {
        // the speech service is made unreachable whatever network the host has
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "9");
        VideoLibrary.ensureLoaded(true);
        VideoProject project = VideoLibrary.createVideo("", new int[]{9, 16});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddAudioAction.class);
        intent.putExtra("filename", project.fileName);
        ActivityAddAudioAction editor = Robolectric.buildActivity(ActivityAddAudioAction.class, intent).setup().get();

        editor.findViewById(R.id.ttstext).performClick();
        TtsSettingsDialog settings = (TtsSettingsDialog) ShadowDialog.getLatestDialog();
        settings.textInput.setText("hello\nworld");
        settings.okButton.performClick();
        assertFalse(settings.isShowing());

        Dialog shown = null;
        for (int i = 0; i < 500 && !(shown instanceof ConversionFailedDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowDialog.getLatestDialog();
        }
        assertTrue(shown instanceof ConversionFailedDialog);
        assertFalse(editor.progressDialog.isShowing());
    }
}
