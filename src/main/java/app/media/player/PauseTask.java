/*
 * Defers pausing: when run, it passes the held player to the static PlaybackInfo.pauseInternal.
 */
package app.media.player;

public final class PauseTask implements Runnable {
    public final PlaybackInfo player;

    public PauseTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackInfo.pauseInternal(player);
    }
}
