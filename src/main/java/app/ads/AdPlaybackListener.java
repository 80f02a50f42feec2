/*
 * Receives ad playback events; buffer, completion, start and state changes carry the playback info
 * and play time, while progress carries a percentage and play time.
 */
package app.ads;

import app.media.player.PlaybackInfo;

public interface AdPlaybackListener {
    void onBufferChanged(PlaybackInfo playbackInfo, int playTime);

    void onPlayCompleted(PlaybackInfo playbackInfo, int playTime);

    void onPlayStarted(PlaybackInfo playbackInfo, int playTime);

    void onProgress(int percentage, int playTime);

    void onStateChanged(PlaybackInfo playbackInfo, int playTime);
}
