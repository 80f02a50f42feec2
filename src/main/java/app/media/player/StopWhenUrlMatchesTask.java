/*
 * Stops playback only if the non-null captured url still equals the player's currentUrl when run.
 * A stale stop for a replaced source does nothing.
 */
package app.media.player;

import android.text.TextUtils;

public final class StopWhenUrlMatchesTask implements Runnable {
    public final String url;

    public final PlaybackInfo player;

    public StopWhenUrlMatchesTask(PlaybackInfo player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public final void run() {
        if (this.url != null && TextUtils.equals(this.url, player.currentUrl)) {
            PlaybackInfo.stopInternal(this.player);
        }
    }
}
