/*
 * Sends the captured int to onStateChanged on each non-null state listener. Unlike the
 * playback-listener variant, no player reference is passed.
 */
package app.media.player;

import app.ads.StateListener;

public final class NotifyListenersValueTask implements Runnable {
    public final int value;
    public final PlaybackInfo player;

    public NotifyListenersValueTask(PlaybackInfo player, int value) {
        this.player = player;
        this.value = value;
    }

    @Override
    public final void run() {
        for (StateListener listener : player.stateListeners) {
            if (listener != null) {
                listener.onStateChanged(value);
            }
        }
    }
}
