// Stand-in for the HMS ads SDK's device query (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Whether the device is a TV.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager ui = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return ui != null && ui.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
