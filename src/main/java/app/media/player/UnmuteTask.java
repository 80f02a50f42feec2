/*
 * Defers unmuting: when run, it calls the instance method unmuteInternal on the held player.
 */
package app.media.player;

public final class UnmuteTask implements Runnable {
    public final PlaybackInfo player;

    @Override
    public final void run() {
        this.player.unmuteInternal();
    }

    public UnmuteTask(PlaybackInfo player) {
        this.player = player;
    }
}
