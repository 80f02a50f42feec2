/*
 * Callback that receives a player state with an event type, error code and start position.
 */
package app.ads;

import app.media.player.PlaybackInfo;

public interface VideoEventListener {
    void onEvent(PlaybackInfo playerState, int eventType, int errorCode, int startPosition);
}
