/*
 * Defers muting: when run, it passes the held player to the static PlaybackInfo.muteInternal.
 */
package app.media.player;

public final class MuteTask implements Runnable {
    public final PlaybackInfo player;

    public MuteTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        PlaybackInfo.muteInternal(player);
    }
}
