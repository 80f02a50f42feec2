/*
 * Calls onDone on each non-null entry of the player's done listeners when run, reading the
 * collection at that moment.
 */
package app.media.player;

import ads.DoneListener;

public final class NotifyListenersDoneTask implements Runnable {
    public final PlaybackInfo player;

    public NotifyListenersDoneTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        for (DoneListener listener : this.player.doneListeners) {
            if (listener != null) {
                listener.onDone();
            }
        }
    }
}
