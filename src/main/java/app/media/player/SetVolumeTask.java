/*
 * Applies the captured volume through setSoundVolume and only logs the boolean result. Unlike
 * ApplyVolumeTask, it neither notifies listeners nor touches audio focus.
 */
package app.media.player;

import app.ads.AppLogger;

public final class SetVolumeTask implements Runnable {
    public final float volume;
    public final PlaybackInfo player;

    public SetVolumeTask(PlaybackInfo player, float volume) {
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final void run() {
        boolean result = this.player.setSoundVolume(this.volume);
        AppLogger.debug("MediaPlayerAgent", "setSoundVolume %f result: %s",
                this.volume, result);
    }
}
