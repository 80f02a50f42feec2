/*
 * Starts preparing the media player when the task runs. It checks the state holder first and
 * proceeds only from INITIALIZED, never once END is reached.
 */
package app.media.player;

import com.huawei.openalliance.ad.media.e_2;

import app.ads.AppLogger;

public final class PrepareInternalTask implements Runnable {
    public final PlaybackInfo player;

    public PrepareInternalTask(PlaybackInfo player) {
        this.player = player;
    }

    @Override
    public final void run() {
        AppLogger.verbose("MediaPlayerAgent",
                "prepareInternal - current state: %s - agent: %s",
                player.mediaState, player);

        // END is terminal in the state holder, so the task exits without preparing.
        if (!player.mediaState.isInState(e_2.END)) {
            AppLogger.verbose("MediaPlayerAgent",
                    "prepareInternal - current state after set file: %s", player.mediaState);
            // Any other state, such as IDLE or PREPARED, skips preparation. The preparing flag is
            // set before the call, so it is already true while prepareMediaPlayer(false) runs.
            if (player.mediaState.isInState(e_2.INITIALIZED)) {
                player.preparing = true;
                player.prepareMediaPlayer(false);
            }
        }

    }
}
