// Stand-in for the HMS ads SDK's HMS Core helper (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import android.content.Context;
import android.os.Build;

/**
 * HMS Core's package name and installed version, and whether the device is one that ships HMS Core (Huawei or Honor).
 */
public final class HmsUtil {
    private HmsUtil() {
    }

    public static String getHmsPackageName(Context context) {
        return AgreementChecker.HMS_PACKAGE;
    }

    public static Integer getHmsVersionCode(Context context) {
        return AgreementChecker.getHmsVersionCode(context);
    }

    public static boolean isBuiltInHms() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
