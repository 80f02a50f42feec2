/*
 * Pauses only if the url given at construction is non-null and still equals the player's
 * currentUrl at run time. A pause queued for an earlier media source is therefore dropped
 * silently.
 */
package app.media.player;

import android.text.TextUtils;

public final class PauseWhenUrlMatchesTask implements Runnable {
    public final String url;

    public final PlaybackInfo player;

    public PauseWhenUrlMatchesTask(PlaybackInfo player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public final void run() {
        if (this.url != null && TextUtils.equals(this.url, player.currentUrl)) {
            PlaybackInfo.pauseInternal(player);
        }
    }
}
