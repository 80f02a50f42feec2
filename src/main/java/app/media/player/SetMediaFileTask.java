/*
 * Sets the player's media source to the captured url when run. Only the ey exception type is
 * caught. It is logged twice: the message at debug level and just the class name at error level.
 * Any other exception propagates out of run().
 */
package app.media.player;

import com.huawei.hms.ads.ey;

import app.ads.AppLogger;

public final class SetMediaFileTask implements Runnable {
    public final String url;
    public final PlaybackInfo player;

    public SetMediaFileTask(PlaybackInfo player, String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public final void run() {
        try {
            player.setMediaFile(this.url);
        } catch (ey exception) {
            AppLogger.debug("MediaPlayerAgent",
                    "set media file error:%s", exception.getMessage());
            AppLogger.error("MediaPlayerAgent",
                    "set media file error:" + exception.getClass().getSimpleName());
        }
    }
}
