// Stand-in for an HMS ads SDK internal that a shrinker merged into this package (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.ads;

import android.graphics.drawable.Drawable;

import com.huawei.openalliance.ad.inter.data.k_2;

/**
 * The view of a native video ad, which shows the cover image until the video plays.
 */
public interface NativeVideoView {
    void showCoverImage(k_2 image, Drawable drawable);
}
