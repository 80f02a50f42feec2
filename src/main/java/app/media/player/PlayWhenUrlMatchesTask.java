/*
 * Starts playback only when the captured url is non-null and matches the player's currentUrl at
 * the moment the task runs.
 */
package app.media.player;

import android.text.TextUtils;

import app.ads.AppLogger;

public final class PlayWhenUrlMatchesTask implements Runnable {
    public final String url;

    public final PlaybackInfo player;

    public PlayWhenUrlMatchesTask(PlaybackInfo player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public final void run() {
        // For example, if currentUrl changed from a to b after this task was posted for a, nothing
        // plays and only an info line is logged.
        if (url != null && TextUtils.equals(this.url, player.currentUrl)) {
            PlaybackInfo.playInternal(player);
        } else {
            AppLogger.info("MediaPlayerAgent",
                    "playWhenUrlMatchs - url not match");
        }
    }
}
