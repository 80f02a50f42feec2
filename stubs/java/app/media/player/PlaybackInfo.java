// Stand-in for the HMS ads SDK's media player agent (com.huawei.openalliance.ad.media.MediaPlayerAgent), which the
// shrinker renamed app.media.player.PlaybackInfo: it drives one android.media.MediaPlayer through the states of
// MediaStateHolder, holds the audio focus and the listener sets that the tasks of app/media/player notify.
// Only the members those tasks (and app/ads' listener interfaces) use.
package app.media.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.ads.ey;
import com.huawei.openalliance.ad.media.e_2;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import ads.CodeListener;
import ads.DoneListener;
import app.ads.AdPlaybackListener;
import app.ads.AppLogger;
import app.ads.CoverLoadCallback;
import app.ads.IndexListener;
import app.ads.StateListener;

public class PlaybackInfo {
    public final MediaStateHolder mediaState = new MediaStateHolder();
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final AudioManager audioManager;
    public final AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;

    public final Set<IndexListener> indexListeners = new CopyOnWriteArraySet<>();
    public final Set<CodeListener> codeListeners = new CopyOnWriteArraySet<>();
    public final Set<DoneListener> doneListeners = new CopyOnWriteArraySet<>();
    public final Set<AdPlaybackListener> playbackListeners = new CopyOnWriteArraySet<>();
    public final Set<CoverLoadCallback> coverLoadCallbacks = new CopyOnWriteArraySet<>();
    public final Set<StateListener> stateListeners = new CopyOnWriteArraySet<>();

    public String currentUrl;
    public boolean preparing;
    /** The AudioFocusRequest of the focus held (API 26+). */
    public Object audioFocusRequest;
    public boolean requestingAudioFocus;
    public boolean hasAudioFocus;
    /** The last audio-focus change the system reported. */
    public int audioFocusState;
    /** 1: take the audio focus when the sound is audible. */
    public int audioFocusType;

    private float soundVolume = 1f;
    private float volumeBeforeMute = 1f;

    public PlaybackInfo(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.audioFocusChangeListener = focusChange -> {
            audioFocusState = focusChange;
            hasAudioFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        };
        mediaPlayer.setOnPreparedListener(mp -> {
            preparing = false;
            mediaState.switchState(e_2.PREPARED);
        });
        mediaPlayer.setOnCompletionListener(mp -> mediaState.switchState(e_2.PLAYBACK_COMPLETED));
    }

    /** Gives the player a new file: back to IDLE, then INITIALIZED with url as currentUrl. */
    public void setMediaFile(String url) throws ey {
        if (TextUtils.isEmpty(url)) {
            throw new ey("media file is empty");
        }
        if (mediaState.isInState(e_2.END)) {
            return;
        }
        mediaPlayer.reset();
        mediaState.switchState(e_2.IDLE);
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException | IllegalArgumentException exception) {
            throw new ey("cannot use media file: " + exception.getClass().getSimpleName());
        }
        currentUrl = url;
        mediaState.switchState(e_2.INITIALIZED);
    }

    /** Prepares the file set; async leaves PREPARED to the player's callback. */
    public void prepareMediaPlayer(boolean async) {
        try {
            if (async) {
                mediaPlayer.prepareAsync();
            } else {
                mediaPlayer.prepare();
                preparing = false;
                mediaState.switchState(e_2.PREPARED);
            }
        } catch (IOException | IllegalStateException exception) {
            preparing = false;
            AppLogger.error("MediaPlayerAgent", "prepare failed: " + exception.getClass().getSimpleName());
        }
    }

    /** Sets the player's volume (0..1) unless it has been released; true when set. */
    public boolean setSoundVolume(float volume) {
        if (mediaState.isInState(e_2.END)) {
            return false;
        }
        mediaPlayer.setVolume(volume, volume);
        soundVolume = volume;
        return true;
    }

    /** Tells the code listeners that the volume changed. */
    public void notifyVolumeChanged() {
        new NotifyListenersCodeTask(this).run();
    }

    /** Focus is worth asking for while the sound is audible and not already held. */
    public boolean shouldRequestAudioFocus() {
        return soundVolume > 0f && !hasAudioFocus;
    }

    public void requestAudioFocus() {
        requestingAudioFocus = true;
        int result;
        if (Build.VERSION.SDK_INT < 26) {
            result = audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        } else {
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build())
                    .setOnAudioFocusChangeListener(audioFocusChangeListener)
                    .build();
            audioFocusRequest = request;
            result = audioManager.requestAudioFocus(request);
        }
        hasAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        requestingAudioFocus = false;
    }

    public static void playInternal(PlaybackInfo player) {
        if (player.mediaState.isActiveState()) {
            player.mediaPlayer.start();
            player.mediaState.switchState(e_2.PLAYING);
            new NotifyListenersIntTask(player, player.mediaPlayer.getCurrentPosition()).run();
        }
    }

    public static void pauseInternal(PlaybackInfo player) {
        if (player.mediaState.isInState(e_2.PLAYING)) {
            player.mediaPlayer.pause();
            player.mediaState.switchState(e_2.PAUSED);
            new NotifyListenersEventTask(player, player.mediaPlayer.getCurrentPosition()).run();
        }
    }

    /** Stops playing; the file stays set, so the player can be prepared again (INITIALIZED). */
    public static void stopInternal(PlaybackInfo player) {
        if (player.mediaState.isActiveState()) {
            player.mediaPlayer.stop();
            player.mediaState.switchState(e_2.INITIALIZED);
        }
    }

    public static void resetInternal(PlaybackInfo player) {
        if (!player.mediaState.isInState(e_2.END)) {
            player.mediaPlayer.reset();
            player.currentUrl = null;
            player.preparing = false;
            player.mediaState.switchState(e_2.IDLE);
        }
    }

    /** Frees the player for good (END) and tells the done listeners. */
    public static void releaseInternal(PlaybackInfo player) {
        if (!player.mediaState.isInState(e_2.END)) {
            player.mediaPlayer.release();
            player.mediaState.switchState(e_2.END);
            new NotifyListenersDoneTask(player).run();
        }
    }

    public static void muteInternal(PlaybackInfo player) {
        float volume = player.soundVolume;
        if (player.setSoundVolume(0f)) {
            player.volumeBeforeMute = volume > 0f ? volume : player.volumeBeforeMute;
            player.notifyVolumeChanged();
        }
    }

    public void unmuteInternal() {
        if (setSoundVolume(volumeBeforeMute)) {
            notifyVolumeChanged();
        }
    }
}
