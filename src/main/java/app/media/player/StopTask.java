/*
 * Defers stopping: when run, it passes the held player to the static PlaybackInfo.stopInternal.
 */
package app.media.player;

public final class StopTask implements Runnable {
    public final PlaybackInfo player;

    public StopTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackInfo.stopInternal(player);
    }
}
