// Stand-in for the HMS ads SDK's image-load callback (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package app.util;

import android.graphics.drawable.Drawable;

/**
 * Told the drawable loaded for a url, or that loading failed.
 */
public interface ImageLoadCallback {
    void onLoaded(String url, Drawable drawable);

    void onLoadFailed();
}
