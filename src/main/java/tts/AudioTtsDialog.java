/*
 * TTS settings dialog that also keeps the listener to notify and the file path where the
 * synthesized audio is written.
 */
package tts;

import com.ixnelor.android.obdetia.action.ActivityAddAudioAction;
import com.ixnelor.android.obdetia.tools.tts.OnTTSListener;

public final class AudioTtsDialog extends TtsSettingsDialog {
    public final OnTTSListener listener;
    public final String filePath;

    /**
     * The second activity argument is stored as the listener, so that activity type must implement
     * OnTTSListener.
     */
    public AudioTtsDialog(ActivityAddAudioAction addAudioAction, ActivityAddAudioAction listener, String filePath) {
        super(addAudioAction);
        this.listener = listener;
        this.filePath = filePath;
    }
}
