/*
 * Defers starting playback: when run, it passes the held player to the static
 * PlaybackInfo.playInternal.
 */
package app.media.player;

public final class PlayTask implements Runnable {
    public final PlaybackInfo player;

    public PlayTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackInfo.playInternal(player);
    }
}
