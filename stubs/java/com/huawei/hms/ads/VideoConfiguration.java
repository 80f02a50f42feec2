// Stand-in for the HMS ads SDK's public class com.huawei.hms.ads.VideoConfiguration (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

/**
 * How the app wants native ad videos handled: whether a click opens full screen, and whether the app operates the video itself.
 */
public class VideoConfiguration {
    public boolean clickToFullScreenRequested;
    public boolean customizeOperateRequested;

    public boolean isClickToFullScreenRequested() {
        return clickToFullScreenRequested;
    }

    public boolean isCustomizeOperateRequested() {
        return customizeOperateRequested;
    }
}
