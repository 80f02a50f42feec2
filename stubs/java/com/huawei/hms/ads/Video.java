// Stand-in for the HMS ads SDK's public class com.huawei.hms.ads.Video (not served by any registry here); only the members the tree's SDK copies call.
package com.huawei.hms.ads;

import android.net.Uri;

/**
 * The video of a native ad.
 */
public abstract class Video {
    public abstract int getDuration();

    public abstract float getAspectRatio();

    public abstract Uri getUri();
}
