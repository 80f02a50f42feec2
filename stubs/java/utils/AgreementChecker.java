// Stand-in for the HMS ads SDK's HMS Core checks (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Whether this process is HMS Core's, and the installed HMS Core version (null when HMS Core is not installed).
 */
public final class AgreementChecker {
    static final String HMS_PACKAGE = "com.huawei.hwid";

    private AgreementChecker() {
    }

    public static boolean isHmsProcess() {
        String process = Application.getProcessName();
        return process != null && process.startsWith(HMS_PACKAGE);
    }

    public static Integer getHmsVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
