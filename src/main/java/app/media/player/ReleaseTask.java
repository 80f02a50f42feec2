/*
 * Defers release: when run, it hands the held player to the static PlaybackInfo.releaseInternal.
 */
package app.media.player;

public final class ReleaseTask implements Runnable {
    public final PlaybackInfo player;

    public ReleaseTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackInfo.releaseInternal(player);
    }
}
