/*
 * Applies a volume to the player and notifies listeners only when the setter reports success. It
 * then requests audio focus if the focus type is 1 and the player says a request is needed.
 */
package app.media.player;

public final class ApplyVolumeTask implements Runnable {
    public final float volume;
    public final PlaybackInfo player;

    public ApplyVolumeTask(PlaybackInfo player, float volume) {
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final void run() {
        player.requestingAudioFocus = false;
        boolean applied = player.setSoundVolume(this.volume);
        if (applied) {
            player.notifyVolumeChanged();
        }
        if (player.audioFocusType == 1 && player.shouldRequestAudioFocus()) {
            player.requestAudioFocus();
        }
    }
}
