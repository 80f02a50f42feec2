/*
 * Calls onPlayStarted on every non-null playback listener, passing the player and the int captured
 * at construction.
 */
package app.media.player;

import app.ads.AdPlaybackListener;

public final class NotifyListenersIntTask implements Runnable {
    public final int value;
    public final PlaybackInfo player;

    public NotifyListenersIntTask(PlaybackInfo player, int value) {
        this.player = player;
        this.value = value;
    }

    @Override
    public final void run() {
        for (AdPlaybackListener listener : this.player.playbackListeners) {
            if (listener != null) {
                listener.onPlayStarted(player, value);
            }
        }
    }
}
