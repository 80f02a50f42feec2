package androidx.core.view;

import android.media.AudioFocusRequest;
import android.media.AudioManager;

/**
 * The app's own helper that a code shrinker placed in this library package (not part of
 * AndroidX): the API 26 audio-focus call, kept apart so older devices never load it.
 */
public final class AudioFocusHelper {

    /** Gives up the audio focus taken with request; returns the AudioManager result code. */
    public static int abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest request) {
        return audioManager.abandonAudioFocusRequest(request);
    }
}
