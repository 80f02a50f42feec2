/*
 * Passes the player itself and the captured int to onStateChanged on each non-null playback
 * listener. Because the player is passed, one listener can tell several players apart.
 */
package app.media.player;

import app.ads.AdPlaybackListener;

public final class NotifyListenersEventTask implements Runnable {
    public final int value;
    public final PlaybackInfo player;

    public NotifyListenersEventTask(PlaybackInfo player, int value) {
        this.player = player;
        this.value = value;
    }

    @Override
    public final void run() {
        for (AdPlaybackListener listener : this.player.playbackListeners) {
            if (listener != null) {
                listener.onStateChanged(this.player, value);
            }
        }
    }
}
