/*
 * Reports an index change to each non-null index listener through onIndexChanged. The listener
 * collection is read when the task runs, not when it is built.
 */
package app.media.player;

import app.ads.IndexListener;

public final class NotifyGroupTask implements Runnable {
    public final int value;
    public final PlaybackInfo player;

    public NotifyGroupTask(PlaybackInfo player, int value) {
        this.player = player;
        this.value = value;
    }

    @Override
    public final void run() {
        for (IndexListener listener : player.indexListeners) {
            if (listener != null) {
                listener.onIndexChanged(value);
            }
        }
    }
}
