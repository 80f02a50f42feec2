/*
 * Delivers one index to every registered index listener through onIndexSelected, skipping null
 * entries. The int is final and captured at construction, so a queued task keeps its value.
 */
package app.media.player;

import app.ads.IndexListener;

public final class NotifyFrameTask implements Runnable {
    public final int value;
    public final PlaybackInfo player;

    public NotifyFrameTask(PlaybackInfo player, int value) {
        this.player = player;
        this.value = value;
    }

    @Override
    public final void run() {
        for (IndexListener listener : player.indexListeners) {
            if (listener != null) {
                listener.onIndexSelected(value);
            }
        }
    }
}
