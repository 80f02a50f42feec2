/*
 * Releases the player's audio focus on whatever thread runs this task. Below API 26 it abandons
 * focus through the AudioManager call that takes the focus-change listener. From API 26 it uses
 * the stored AudioFocusRequest and then drops the reference to it. Whether abandoning succeeds or
 * throws, the finally block resets the player's focus flags and state, so a later request starts
 * from not-requested and not-held.
 */
package app.media.player;

import android.media.AudioFocusRequest;
import android.os.Build;

import androidx.core.view.AudioFocusHelper;

import app.ads.AppLogger;

public final class AbandonAudioFocusTask implements Runnable {
    public final PlaybackInfo player;

    public AbandonAudioFocusTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override public final void run() {
        // The default message serves the IllegalStateException branch; other exception types
        // rebuild the message with their own class name.
        String log = "abandonAudioFocus IllegalStateException";
        try {
            AppLogger.info("MediaPlayerAgent", "abandonAudioFocus");
            if (Build.VERSION.SDK_INT < 26) {
                player.audioManager.abandonAudioFocus(player.audioFocusChangeListener);
            } else {
                // AudioFocusRequest is only available from API 26
                Object request = player.audioFocusRequest;
                // The request is stored as Object, so this check also skips the call when no
                // request is held (null).
                if (request instanceof AudioFocusRequest) {
                    AudioFocusHelper.abandonAudioFocusRequest(player.audioManager, (AudioFocusRequest) request);
                }
                player.audioFocusRequest = null;
            }
        } catch (IllegalStateException exception) {
            AppLogger.error("MediaPlayerAgent", log);
        } catch (Exception exception) {
            log = "abandonAudioFocus " + exception.getClass().getSimpleName();
            AppLogger.error("MediaPlayerAgent", log);
        } finally {
            // These resets run even after a caught exception.
            player.requestingAudioFocus = false;
            player.hasAudioFocus = false;
            player.audioFocusState = 0;
        }
    }
}
