// Stand-in for the HMS ads SDK's permission check (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app holds a permission.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
