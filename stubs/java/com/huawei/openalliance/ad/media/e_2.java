// Stand-in for the HMS ads SDK's media-player state enum (com.huawei.openalliance.ad.media, shrunk name e_2),
// which app/media/player/MediaStateHolder keeps.
package com.huawei.openalliance.ad.media;

public enum e_2 {
    IDLE, INITIALIZED, PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED, END
}
