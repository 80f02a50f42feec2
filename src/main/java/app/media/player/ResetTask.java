/*
 * Defers reset: when run, it passes the held player to the static PlaybackInfo.resetInternal.
 */
package app.media.player;

public final class ResetTask implements Runnable {
    public final PlaybackInfo player;

    public ResetTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackInfo.resetInternal(player);
    }
}
