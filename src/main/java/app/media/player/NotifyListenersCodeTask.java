/*
 * Calls onEvent, with no argument, on each non-null entry of the player's code listeners, in the
 * collection's iteration order.
 */
package app.media.player;

import ads.CodeListener;

public final class NotifyListenersCodeTask implements Runnable {
    public final PlaybackInfo player;

    public NotifyListenersCodeTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        for (CodeListener listener : player.codeListeners) {
            if (listener != null) {
                listener.onEvent();
            }
        }
    }
}
