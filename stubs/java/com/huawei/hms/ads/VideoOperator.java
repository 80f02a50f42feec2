// Stand-in for the HMS ads SDK's public interface com.huawei.hms.ads.VideoOperator (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

/**
 * Controls the video of a native ad.
 */
public interface VideoOperator {
    float getAspectRatio();

    VideoLifecycleListener getVideoLifecycleListener();

    boolean hasVideo();

    boolean isClickToFullScreenEnabled();

    boolean isCustomizeOperateEnabled();

    boolean isMuted();

    void mute(boolean mute);

    void pause();

    void play();

    void setVideoLifecycleListener(VideoLifecycleListener listener);

    void stop();

    /**
     * Told of the video's lifecycle; each method does nothing unless overridden.
     */
    abstract class VideoLifecycleListener {
        public void onVideoStart() {
        }

        public void onVideoPlay() {
        }

        public void onVideoPause() {
        }

        public void onVideoEnd() {
        }

        public void onVideoMute(boolean muted) {
        }
    }
}
