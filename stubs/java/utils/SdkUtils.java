// Stand-in for the HMS ads SDK's build-type query (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import android.content.Context;

/**
 * The type of the ads SDK build the app carries: the lite build (ads-lite, 0) is the one the app declares.
 */
public final class SdkUtils {
    public static final int SDK_TYPE_LITE = 0;

    private SdkUtils() {
    }

    public static int getSdkType(Context context) {
        return SDK_TYPE_LITE;
    }
}
