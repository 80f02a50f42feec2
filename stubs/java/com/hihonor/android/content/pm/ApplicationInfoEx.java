// Stand-in for com.hihonor.android.content.pm.ApplicationInfoEx (Honor device framework; not served by any registry here, and no Honor device here); only the members the tree's SDK copies call.
package com.hihonor.android.content.pm;

import android.content.pm.ApplicationInfo;

/**
 * The maker's extra flags of an app; the host's ApplicationInfo carries none, so they come from its plain flags field "hwFlags" when present, else 0.
 */
public class ApplicationInfoEx {
    private final ApplicationInfo info;

    public ApplicationInfoEx(ApplicationInfo info) {
        this.info = info;
    }

    public int getHwFlags() {
        try {
            return info.getClass().getField("hwFlags").getInt(info);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }
}
