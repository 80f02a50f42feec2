/*
 * Reports a cover-load success to the player's coverLoadCallbacks on whatever thread executes this
 * task. It reads the collection when run, not when the task is built.
 */
package app.media.player;

import app.ads.CoverLoadCallback;

public final class NotifyListenersFinishTask implements Runnable {
    public final PlaybackInfo player;

    public NotifyListenersFinishTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        // Calls onSuccess on every non-null callback, with no argument.
        for (CoverLoadCallback listener : player.coverLoadCallbacks) {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
}
